/*
 * Picks a database from the first argument, prints whether it is alive, runs one search of the
 * kind the second argument names, and prints each match as one comma-separated line. A failed
 * search prints the exception and exits with status 1; too few arguments exit with status 2.
 */
package alma.obsprep.ot.userdb.example;

import alma.obsprep.ot.userdb.QueryResults;
import alma.obsprep.ot.userdb.User;
import alma.obsprep.ot.userdb.UserDatabase;
import alma.obsprep.ot.userdb.ldap.UserRepositoryDatabase;
import alma.obsprep.ot.userdb.offline.OfflineDatabase;

import java.util.Arrays;
import java.util.List;

/**
 * Looks up investigators, as a proposal-editing program would.
 * Usage: UserDatabaseExample offline|directory name|uid|email VALUE...
 * One VALUE is searched alone, several as a list.
 */
public class UserDatabaseExample {

    public static void main(String[] args) {
        if (args.length < 3) {
            System.err.println("usage: UserDatabaseExample offline|directory name|uid|email VALUE...");
            System.exit(2);
        }
        // Any first word other than "offline", not only "directory", selects the directory
        // database.
        final UserDatabase db = args[0].equals("offline") ? new OfflineDatabase() : new UserRepositoryDatabase();
        System.out.println("isAlive: " + db.isAlive());

        // A view of args from index 2 on. For "offline uid paul", values is [paul], so the
        // single-value matchUid is called; two or more values go to the list form.
        final List<String> values = Arrays.asList(args).subList(2, args.length);
        final boolean one = values.size() == 1;
        try {
            final QueryResults results;
            if (args[1].equals("name")) {
                results = one ? db.matchName(values.get(0)) : db.matchName(values);
            } else if (args[1].equals("uid")) {
                results = one ? db.matchUid(values.get(0)) : db.matchUid(values);
            } else {
                results = one ? db.matchEmail(values.get(0)) : db.matchEmail(values);
            }
            for (final User u : results.getMatches()) {
                // A field that was never set prints as "null", which is always so for telephone on
                // a user built by User's four-argument constructor.
                System.out.println(u.getUid() + ", " + u.getFullName() + ", " + u.getAffiliation() + ", "
                        + u.getEmail() + ", " + u.getTelephone());
            }
        } catch (Exception ex) {
            System.err.println(ex);
            System.exit(1);
        }
    }
}
