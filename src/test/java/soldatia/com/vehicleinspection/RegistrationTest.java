/*
 * Exercises RegistrationFrame's two steps, which are opened from LoginScreen's new-user button.
 * Step one holds the personal fields and its next button; step two holds the address, gender and
 * date of birth and its send button. The helpers act on whichever views the frame currently shows
 * and pump the main looper after each tap, so that dialogs and step changes take effect before
 * anything is read. The tests check that a full registration reaches the training server's store
 * and then allows sign-in, that moving back and forth keeps the typed values, that the server
 * refuses a taken e-mail, and that each local check alerts before any request is sent.
 */
package soldatia.com.vehicleinspection;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import trainingserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends ServerTestBase {

    /**
     * Set by openRegistration, and every helper looks up its views here, so each test must call
     * openRegistration first.
     */
    private RegistrationFrame frame;

    /** LoginScreen's "new user" opens RegistrationFrame, which shows step 1. */
    private void openRegistration() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.new_user).performClick();
        // The intent that LoginScreen started is replayed into a new RegistrationFrame, because
        // Robolectric only records started activities and does not launch them.
        frame = Robolectric.buildActivity(RegistrationFrame.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) frame.findViewById(id)).getText().toString();
    }

    /**
     * setText causes no click, so unlike click this needs no looper pump.
     */
    private void type(int id, String value) {
        ((TextView) frame.findViewById(id)).setText(value);
    }

    private void click(int id) {
        frame.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as a dialog or the switch to the other step,
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = (Spinner) frame.findViewById(spinnerId);
        // Matches on the adapter's item rather than a fixed position; a missing item leaves the
        // selection unchanged, and the assertion below then fails.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // Lets any selection listener posted to the main looper run before the choice is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, spinner.getSelectedItem());
    }

    private void fillPersonal(String email, String password, String confirmation) {
        type(R.id.firstName, "Nora");
        type(R.id.lastName, "Learner");
        type(R.id.userName, "nora");
        type(R.id.email, email);
        type(R.id.password, password);
        type(R.id.confirmPassword, confirmation);
        type(R.id.mobile, "5550123");
        // Leaves step one, unless a check fails, in which case the frame shows an alert and stays
        // on step one.
        click(R.id.next);
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void newAccountRegistersThroughBothStepsThenSignsIn() throws Exception {
        openRegistration();
        fillPersonal("nora.learner@example.com", "secret7", "secret7");
        select(R.id.country, "Canada");
        select(R.id.state, "Ontario");
        type(R.id.City, "Toronto");
        type(R.id.zip, "123456");
        click(R.id.radioMale);
        click(R.id.icon_DOB);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May, and the field must read 15/5/1990.
        picker.updateDate(1990, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/5/1990", text(R.id.dob));
        click(R.id.send);
        // The frame finishes only after the server accepts the registration; the stored account is
        // then read directly from the server's store.
        idleUntil(() -> frame.isFinishing());
        assertEquals("Registration successful. Please sign in.", ShadowToast.getTextOfLatestToast());
        Store.Account account = server.store().accountByEmail("nora.learner@example.com");
        // All fields are joined into one string, so a single failure message shows every mismatch
        // at once.
        assertEquals("Nora Learner nora 5550123 Male Canada Ontario Toronto 123456 15/5/1990",
                account.firstName + " " + account.lastName + " " + account.userName + " " + account.phone + " "
                        + account.gender + " " + account.country + " " + account.state + " " + account.city + " "
                        + account.zipCode + " " + account.dob);

        // The finished frame started LoginScreen; signing in there with the new e-mail and
        // password proves the server stored the password too.
        Intent next = shadowOf(frame).getNextStartedActivity();
        final LoginScreen login = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
        ((EditText) login.findViewById(R.id.email_id)).setText("nora.learner@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret7");
        login.findViewById(R.id.login).performClick();
        idleUntil(() -> login.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previousAndNextKeepWhatWasTypedAndTakenEmailIsRefused() throws Exception {
        openRegistration();
        fillPersonal("demo@example.com", "secret7", "secret7");
        select(R.id.country, "India");
        select(R.id.state, "Kerala");
        type(R.id.City, "Kochi");
        type(R.id.zip, "682001");
        // The date is typed directly, which skips the picker; the local checks accept it, since
        // the refusal below comes from the server.
        type(R.id.dob, "1/2/1985");
        click(R.id.radioMale);
        // Goes back to step one; the values typed there must still be present.
        click(R.id.confiPrev);
        assertEquals("Nora|Learner|nora|demo@example.com|secret7|secret7|5550123", text(R.id.firstName) + "|"
                + text(R.id.lastName) + "|" + text(R.id.userName) + "|" + text(R.id.email) + "|"
                + text(R.id.password) + "|" + text(R.id.confirmPassword) + "|" + text(R.id.mobile));
        click(R.id.next);
        assertEquals("India|Kerala|Kochi|682001|1/2/1985",
                ((Spinner) frame.findViewById(R.id.country)).getSelectedItem() + "|"
                        + ((Spinner) frame.findViewById(R.id.state)).getSelectedItem() + "|"
                        + text(R.id.City) + "|" + text(R.id.zip) + "|" + text(R.id.dob));
        assertTrue(((RadioButton) frame.findViewById(R.id.radioMale)).isChecked());

        click(R.id.send);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This e-mail is already registered.", ShadowToast.getTextOfLatestToast());
        // After the refusal the frame stays open on step two and keeps its fields.
        assertFalse(frame.isFinishing());
        assertEquals("Kochi", text(R.id.City));
    }

    @Test
    public void checksOfBothStepsStopTheRequest() throws Exception {
        openRegistration();
        fillPersonal("nora.checks@example.com", "secret7", "secret8");
        // A confirmation that differs from the password stops step one with this alert.
        assertEquals("Password does not matched", alertMessage());
        type(R.id.confirmPassword, "secret7");
        click(R.id.next);

        // Each send is blocked by the first failing check, so fixing one field at a time reveals
        // the checks in order: country, state, city, zip and date.
        click(R.id.send);
        assertEquals("Please select the Country!", alertMessage());
        select(R.id.country, "United States");
        click(R.id.send);
        assertEquals("Please select the State!", alertMessage());
        select(R.id.state, "Texas");
        // A two-letter city is refused, and the four-letter "Waco" passes.
        type(R.id.City, "Wa");
        click(R.id.send);
        assertEquals("Enter Valid City Name!", alertMessage());
        type(R.id.City, "Waco");
        // A five-digit zip is refused here, and the six-digit value below passes.
        type(R.id.zip, "76701");
        click(R.id.send);
        assertEquals("Enter Valid ZipCode!", alertMessage());
        type(R.id.zip, "767010");
        click(R.id.send);
        assertEquals("Please Select date!", alertMessage());
        // 1/1/1940 itself is refused, so the lower bound is exclusive.
        type(R.id.dob, "1/1/1940");
        click(R.id.send);
        assertEquals("Date should be greate than 1/1/1940", alertMessage());
        // Today's date, formatted as dd/MM/yyyy, is refused too, so the upper bound is also
        // exclusive.
        type(R.id.dob, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        click(R.id.send);
        assertEquals("Date should be less than current date", alertMessage());
        idleFor(300);
        assertNull(ShadowToast.getLatestToast());
        // No account may exist after all these refusals, which proves that none of the sends
        // reached the server.
        assertNull(server.store().accountByEmail("nora.checks@example.com"));
    }
}
