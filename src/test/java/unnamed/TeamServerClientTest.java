package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import JP.co.obnevio.caddies.jomt.enterprise.lock.HadBeenLockedException;
import JP.co.obnevio.caddies.jomt.enterprise.lock.LockInfo;
import JP.co.obnevio.caddies.jomt.enterprise.model.ModelInfo;
import JP.co.obnevio.caddies.jomt.enterprise.user.IllegalAccountException;
import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;

/**
 * The team-server client against the stand-in server on a free localhost port.
 */
public class TeamServerClientTest {
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        teamserver.TeamServer.main(new String[] {String.valueOf(port), "secret", "sample"});
        url = ServiceSession.buildServiceUrlWithHost(false, "localhost", String.valueOf(port));
        ClientServiceProxy admin = new ClientServiceProxy(url);
        assertTrue(admin.adminLogin2("admin", Base64Codec.encode("secret"), "") > 0);
        admin.addUser2("bob", Base64Codec.encode("pw"), new String[] {"administrators"});
        assertTrue(admin.logout2());
    }

    private static ServiceSession login(String user, String password) throws Exception {
        ServiceSession session = new ServiceSession(url);
        long id = session.login2("sample", user, Base64Codec.encode(password),
            ResourceLoader.getTarget());
        assertTrue("session id " + id, id > 0);
        return session;
    }

    @Test
    public void loginOpensASessionThatLogoutEnds() throws Exception {
        ServiceSession session = login("admin", "secret");
        assertEquals("admin", session.getMemberName("admin"));
        assertTrue(session.logout3());
        assertFalse("the session is gone", session.logout3());
    }

    @Test
    public void loginRefusesWrongPasswordAndUnknownUser() throws Exception {
        try {
            login("admin", "wrong");
            fail("wrong password accepted");
        } catch (IllegalAccountException expected) {
        }
        try {
            login("nobody", "secret");
            fail("unknown user accepted");
        } catch (NoAccountException expected) {
        }
    }

    @Test
    public void lockHeldByAnotherUserIsRefusedUntilReleased() throws Exception {
        ServiceSession admin = login("admin", "secret");
        ServiceSession bob = login("bob", "pw");
        try {
            ModelInfo[] models = admin.getModelInfos(new String[] {"pkg-1"});
            LockInfo full = new LockInfo();
            full.setLockType(2);
            admin.changeModelLocks(models, new LockInfo[] {full});
            try {
                bob.changeModelLocks(models, new LockInfo[] {full});
                fail("lock of another user taken");
            } catch (HadBeenLockedException expected) {
            }
            try {
                bob.changeModelLocks(models, null);
                fail("lock of another user released");
            } catch (HadBeenLockedException expected) {
            }
            admin.changeModelLocks(models, null);
            bob.changeModelLocks(models, new LockInfo[] {full});
            ModelInfo held = bob.getModelInfos(new String[] {"pkg-1"})[0];
            assertEquals(2, held.getLockInfo().getLockType());
        } finally {
            admin.logout3();
            bob.logout3();
        }
    }
}
