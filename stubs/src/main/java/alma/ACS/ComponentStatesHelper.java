package alma.ACS;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Stand-in for the component framework's marshalling of ComponentStates, which no registry
 * serves. A state goes on the wire as a CORBA enum does: its ordinal as an unsigned long.
 */
public abstract class ComponentStatesHelper {

	public static void write(OutputStream out, ComponentStates value) {
		out.write_ulong(value.ordinal());
	}

	public static ComponentStates read(InputStream in) {
		return ComponentStates.values()[in.read_ulong()];
	}
}
