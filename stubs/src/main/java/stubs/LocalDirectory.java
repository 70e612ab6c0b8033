package stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;

import java.net.InetAddress;

/**
 * Stand-in for the user repository's LDAP directory: the UnboundID in-memory server, with base
 * dc=example and no schema, loaded from an LDIF file and listening on loopback only.
 * Usage: LocalDirectory PORT LDIF_FILE
 */
public class LocalDirectory {

    /**
     * Port 0 takes a free one.
     */
    public static InMemoryDirectoryServer start(int port, String ldifFile) throws LDAPException {
        final InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example");
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("localhost", InetAddress.getLoopbackAddress(), port, null));
        final InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, ldifFile);
        server.startListening();
        return server;
    }

    public static void main(String[] args) throws LDAPException {
        final InMemoryDirectoryServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Directory dc=example listening on localhost:" + server.getListenPort());
    }
}
