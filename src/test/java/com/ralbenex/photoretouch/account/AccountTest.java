/*
 * Drives the account screens of MainActivity under Robolectric by tapping and typing into views
 * that are looked up by the names of their ids. Before each test the static UserInstance,
 * AWSProvider and AWSMobileClient instances are cleared, and the stored user records and the
 * cached session folder are deleted. Results are checked in the user table loaded through
 * AWSProvider's DynamoDB mapper, in UserInstance's login flag, in toasts and in field errors.
 * waitTop and waitFor idle the app in 100 ms steps, up to 100 times, until the expected screen or
 * condition appears.
 */
package com.ralbenex.photoretouch.account;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.fragment.CloudFragment;
import com.ralbenex.photoretouch.ui.fragment.ForgetPwdFragment;
import com.ralbenex.photoretouch.ui.fragment.LoginFragment;
import com.ralbenex.photoretouch.ui.fragment.MainFragment;
import com.ralbenex.photoretouch.ui.fragment.MyAccountFragment;
import com.ralbenex.photoretouch.ui.fragment.RegisterFragment;
import com.ralbenex.photoretouch.ui.fragment.UpgradeMemFragment;

import me.yokeyword.fragmentation.ISupportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Accounts (register, log in, forgot password, my account) on the main screen, against the AWS stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String MAIL = "ann@example.com";
    /**
     * Kept so that closeMain, and the restart test in the middle, can pause, stop and destroy the
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        // a new process: no singletons left from an earlier test
        ReflectionHelpers.setStaticField(UserInstance.class, "userInstance", null);
        ReflectionHelpers.setStaticField(AWSProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(AWSMobileClient.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // and an empty device: no stored accounts, no cached session
        deleteAll(new File(app.getFilesDir(), "dynamodb"));
        deleteAll(new File(app.getCacheDir(), "user"));
        // Permissions are granted before the activity is built and set up.
        AppStart.grantPermissions();
        startMain();
    }

    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    private void startMain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Gives the new screen 300 ms of idling before the first tap.
        AppStart.idle(300);
    }

    /**
     * Deletes depth first, since File.delete fails on a folder that still has files; a missing
     * path lists as null and its failed delete is ignored.
     */
    static void deleteAll(File f) {
        File[] in = f.listFiles();
        if (in != null) {
            for (File c : in) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    /**
     * Walks the fragments from the last one added back to the first; the first that is a support
     * fragment, added, shown and not being removed counts as the screen on top, or null if none
     * is.
     */
    private Fragment top() {
        List<Fragment> list = main.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Up to 100 rounds of 100 ms, about 10 seconds, stopping early once done holds; the final
     * assert checks the condition once more.
     */
    private void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppStart.idle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private <T extends Fragment> T waitTop(Class<T> type) throws Exception {
        for (int i = 0; i < 100 && !type.isInstance(top()); i++) {
            AppStart.idle(100);
        }
        // The failure message names whatever fragment is on top instead.
        assertTrue(type.getSimpleName() + " is not on top but " + top(), type.isInstance(top()));
        return type.cast(top());
    }

    private View view(String id) {
        // Tests pass layout id names as strings; each is turned into a resource id and looked up
        // inside the top fragment's view.
        return top().getView().findViewById(main.getResources().getIdentifier(id, "id", main.getPackageName()));
    }

    private void tap(String id) throws Exception {
        view(id).performClick();
        AppStart.idle(300);
    }

    private EditText type(String id, String text) {
        EditText e = (EditText) view(id);
        e.setText(text);
        return e;
    }

    private void tapMain(int id) throws Exception {
        // MainFragment must be on top first, so a tap that comes right after a screen closes waits
        // for the main screen to return.
        waitTop(MainFragment.class).getView().findViewById(id).performClick();
        AppStart.idle(300);
    }

    /**
     * Loads the user by mail as the table key; null when no such account is stored, which the
     * refused-register check relies on.
     */
    private PhotoRetouchUserTabelDO stored(String mail) {
        return AWSProvider.getInstance().getDbMapper().load(PhotoRetouchUserTabelDO.class, mail);
    }

    /** An account as the register screen stores it: questions 1, 2, 3 answered red, cat, rome. */
    private void seed(String mail, String pwd) {
        PhotoRetouchUserTabelDO u = new PhotoRetouchUserTabelDO();
        u.setMail(mail);
        u.setPassword(pwd);
        // The three chosen questions are kept packed in one number, read back as 123 after a
        // register.
        u.setQuestions(123.0);
        u.setAnswerone("red");
        u.setAnswertwo("cat");
        u.setAnswerthree("rome");
        // Limit 50 and no VIP, the same values the register test finds after a real registration.
        u.setLimit(50.0);
        u.setVip(false);
        AWSProvider.getInstance().getDbMapper().save(u);
    }

    private void openLogin() throws Exception {
        tapMain(R.id.app_img);
        waitTop(LoginFragment.class);
    }

    /**
     * Only types and taps; each caller waits for its own outcome.
     */
    private void logIn(String mail, String pwd) throws Exception {
        type("inputEmailView", mail);
        type("inputPwdView", pwd);
        tap("btn_login");
    }

    /**
     * The first two answers are always red and cat; only the third varies, so a test can leave it
     * empty.
     */
    private void fillRegister(String mail, String pwd, String again, String a3) {
        type("et_email", mail);
        type("et_pwd", pwd);
        type("et_again_pwd", again);
        type("et_answer1", "red");
        type("et_answer2", "cat");
        type("et_answer3", a3);
    }

    /**
     * The latest toast shown so far; nothing clears it between steps.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerStoresTheAccountAndLogsIn() throws Exception {
        openLogin();
        // On the login screen btn_register opens the register screen; on the register screen the
        // same id submits the form.
        tap("btn_register");
        waitTop(RegisterFragment.class);
        fillRegister(MAIL, "secret1", "secret1", "rome");
        tap("btn_register");

        waitTop(MainFragment.class); // register and login both closed
        PhotoRetouchUserTabelDO u = stored(MAIL);
        assertEquals("secret1", u.getPassword());
        assertEquals(123, u.getQuestions().intValue());
        assertEquals("rome", u.getAnswerthree());
        assertEquals(50, u.getLimit().intValue());
        // Registering also logs the user in.
        assertTrue(UserInstance.getInstance().isLogin());
        assertEquals(main.getString(R.string.register_success), toast());
    }

    @Test
    public void registerRefusesBadInputAndAKnownEmail() throws Exception {
        openLogin();
        tap("btn_register");
        waitTop(RegisterFragment.class);
        // Each row gives mail, password, repeated password and third answer, then the field
        // expected to show the error and the name of the error string, e.g. a mail without @ must
        // put err_email_format on et_email.
        String[][] bad = {
                {"ann.example.com", "secret1", "secret1", "rome", "et_email", "err_email_format"},
                {MAIL, "", "", "rome", "et_pwd", "err_pwd_empty"},
                {MAIL, "secret1", "secret2", "rome", "et_again_pwd", "err_pwd_equale"},
                {MAIL, "secret1", "secret1", "", "et_answer3", "err_answer_empty"},
        };
        for (String[] b : bad) {
            fillRegister(b[0], b[1], b[2], b[3]);
            tap("btn_register");
            String err = main.getString(main.getResources().getIdentifier(b[5], "string", main.getPackageName()));
            assertEquals(b[5], err, String.valueOf(((EditText) view(b[4])).getError()));
            ((EditText) view(b[4])).setError(null);
        }
        // the same question twice
        fillRegister(MAIL, "secret1", "secret1", "rome");
        ((Spinner) view("sp_question2")).setSelection(0);
        AppStart.idle(300);
        tap("btn_register");
        AppStart.idle(500);
        // Repeating a question is reported by a toast, not a field error, and nothing is stored.
        assertEquals(main.getString(R.string.err_question_equale), toast());
        assertNull(stored(MAIL));
        assertTrue(top() instanceof RegisterFragment);

        // The account is stored before the valid form is sent again, so the only thing left to
        // refuse is the known email.
        seed(MAIL, "first1");
        ((Spinner) view("sp_question2")).setSelection(1);
        AppStart.idle(300);
        tap("btn_register");
        waitFor("refused", () -> main.getString(R.string.register_again).equals(toast()));
        // The stored password is still the seeded one, so the refused registration did not
        // overwrite the account.
        assertEquals("first1", stored(MAIL).getPassword());
        assertFalse(UserInstance.getInstance().isLogin());
        assertTrue(top() instanceof RegisterFragment);
    }

    @Test
    public void logInShowsTheAccountOnTheMainScreen() throws Exception {
        seed(MAIL, "secret1");
        openLogin();
        logIn(MAIL, "secret1");
        waitTop(MainFragment.class);
        assertTrue(UserInstance.getInstance().isLogin());

        tapMain(R.id.app_img); // now the avatar opens the account
        waitTop(MyAccountFragment.class);
        // The account screen shows the mail that was logged in with.
        assertEquals(MAIL, ((TextView) view("tv_email")).getText().toString());
    }

    @Test
    public void logInRefusesAWrongPasswordOrAnUnknownEmail() throws Exception {
        seed(MAIL, "secret1");
        openLogin();
        logIn(MAIL, "wrong");
        // A known mail with the wrong password gets err_pwd_incorrect; the next attempt, with an
        // unknown mail, must show a different message.
        waitFor("wrong password", () -> main.getString(R.string.err_pwd_incorrect).equals(toast()));
        logIn("bob@example.com", "secret1");
        waitFor("unknown email", () -> main.getString(R.string.err_not_find_user).equals(toast()));
        type("inputEmailView", "bob@example.com");
        // Forgot password with an unknown mail leaves the login screen on top.
        tap("tv_forget_pwd");
        AppStart.idle(500);
        assertTrue(top() instanceof LoginFragment);
        logIn("bob", "secret1");
        // A mail without @ is refused with a field error on the mail input.
        assertEquals(main.getString(R.string.err_email_format), String.valueOf(((EditText) view("inputEmailView")).getError()));
        assertFalse(UserInstance.getInstance().isLogin());
        assertTrue(top() instanceof LoginFragment);
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        seed(MAIL, "old111");
        openLogin();
        type("inputEmailView", MAIL);
        tap("tv_forget_pwd");
        waitTop(ForgetPwdFragment.class);
        // The mail typed on the login screen is carried into the forgot-password form.
        assertEquals(MAIL, ((EditText) view("et_email")).getText().toString());

        type("et_answer1", "red");
        type("et_answer2", "dog");
        type("et_answer3", "rome");
        tap("btn_register");
        // The wrong second answer is marked on its own field, and the new password fields stay
        // hidden.
        assertEquals(main.getString(R.string.err_answer_incorrect), String.valueOf(((EditText) view("et_answer2")).getError()));
        assertEquals(View.GONE, view("et_pwd").getVisibility());

        type("et_answer2", "cat");
        // With all three answers right, the same button reveals the password fields; pressed a
        // third time, it saves the new password.
        tap("btn_register");
        assertEquals(View.VISIBLE, view("et_pwd").getVisibility());
        type("et_pwd", "new222");
        type("et_again_pwd", "new222");
        tap("btn_register");
        // Saving returns to the login screen.
        waitTop(LoginFragment.class);
        assertEquals("new222", stored(MAIL).getPassword());

        logIn(MAIL, "old111");
        // The old password no longer works, and the new one on the next line logs in.
        waitFor("old refused", () -> main.getString(R.string.err_pwd_incorrect).equals(toast()));
        logIn(MAIL, "new222");
        waitTop(MainFragment.class);
        assertTrue(UserInstance.getInstance().isLogin());
    }

    @Test
    public void theSessionSurvivesARestart() throws Exception {
        seed(MAIL, "secret1");
        openLogin();
        logIn(MAIL, "secret1");
        waitTop(MainFragment.class);

        controller.pause().stop().destroy();
        // Only UserInstance is cleared, and the stored files stay, so the account shown after the
        // restart must come back from what the device kept.
        ReflectionHelpers.setStaticField(UserInstance.class, "userInstance", null); // the process ends
        startMain();
        tapMain(R.id.app_img);
        waitTop(MyAccountFragment.class);
        assertEquals(MAIL, ((TextView) view("tv_email")).getText().toString());
    }

    @Test
    public void logInFromUpgradeOrCloudReturnsThere() throws Exception {
        seed(MAIL, "secret1");
        // Logged out, the upgrade button opens login first.
        tapMain(R.id.btn_upgrade_vip);
        waitTop(LoginFragment.class);
        tap("back"); // back: the main screen, no upgrade
        waitTop(MainFragment.class);
        tapMain(R.id.btn_upgrade_vip);
        waitTop(LoginFragment.class);
        logIn(MAIL, "secret1");
        // After logging in from there, the upgrade screen opens, not the main screen.
        waitTop(UpgradeMemFragment.class);
        tap("btn_close");
        waitTop(MainFragment.class);

        // The login flag is turned off in memory only, so the cloud button asks for login again.
        UserInstance.getInstance().setLogin(false);
        tapMain(R.id.btn_cloud);
        waitTop(LoginFragment.class);
        logIn(MAIL, "secret1");
        // Logging in from the cloud button leads to the cloud screen.
        waitTop(CloudFragment.class);
        assertTrue(UserInstance.getInstance().isLogin());
    }
}
