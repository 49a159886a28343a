package in.zalralio.child.jvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.AppRunner;

public class LoginTest extends AppScreens {

    @Test
    public void emptyUserCodeOrPasswordShowsItsSnackbarAndSendsNothing() throws Exception {
        MainActivity main = launch();
        click(main, R.id.login_btn);
        assertEquals(string(R.string.username_err), snackbar(main));

        type(main, R.id.username_login, USER);
        click(main, R.id.login_btn);
        assertEquals(string(R.string.password_err), snackbar(main));
        assertRequests();
    }
}
