/*
 * Checks one SyncService run end to end. HomeActivity, opened with a stored profile, requests the
 * service, and the test then starts that intent itself. Before the run, a finished attempt with
 * one answer and one error entry are stored locally. Afterwards the pending lists must be empty,
 * the training server must hold what was sent, and the glossary and vehicle questions must be
 * downloaded, with server times stored as UTC.
 */
package soldatia.com.vehicleinspection;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELGlosary;
import trainingserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest extends ServerTestBase {

    @Test
    public void syncDeliversPendingAttemptAndErrorLogAndStoresGlossary() throws Exception {
        storeDemoProfile();
        HomeActivity home = VehicleDrivingTest.openHome();
        // HomeActivity only records the start request, so the test builds the service from this
        // intent below.
        Intent sync = shadowOf(home).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());

        // A finished flash-card attempt stored as FlipNormal stores it, and a logged error.
        final SQLiteFetcher db = new SQLiteFetcher(home);
        // The current millis are followed by "1" and 101 as text, so a clock value of
        // 1714557600000 gives "17145576000001101", an ID that is unique to this run.
        String attemptId = System.currentTimeMillis() + "1" + 101;
        db.InsertQuizAttemptInfo(1, "1", 101, attemptId, "incomplete", "2024-05-01 10:00:00", "normal", "incomplete", "0");
        db.InsertQuizAttemptAnswer(1001, "MASTERED", "Mastered", "0", attemptId, "2024-05-01 10:00:00", "2024-05-01 10:00:09");
        db.UpdateQuizCurrentStatusFlag(attemptId, "finished");
        db.InsertError("WSR10012", "Vehicle request was refused.");
        // The server lives for the whole sandbox, so its log may already hold entries; only the
        // entry after this count is checked.
        final int errorsBefore = server.store().errorLogs().size();

        SyncService service = Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1).get();
        // The service stops itself once its work is started, and the uploads' answers still arrive
        // on the main looper, which idleUntil pumps.
        assertTrue(shadowOf(service).isStoppedBySelf());
        idleUntil(() -> db.getAllQuizAttempts().isEmpty() && db.getErrorList().isEmpty()
                && db.getGlossaryList().size() == server.store().glossary().size()
                && !db.getVehicleQuestionList().isEmpty());

        Store.Attempt attempt = server.store().attempts().get(attemptId);
        assertEquals(101, attempt.quizId);
        assertEquals("finished", attempt.quizStatus);
        assertEquals("MASTERED", attempt.answers.get(1001).answerId);
        // The sent attempt stays in the local table, marked as synced, even though the pending
        // list is now empty.
        assertEquals("Sync", db.getSurveyAttemptOnID(attemptId).getSyncstatus());
        List<Store.ErrorLog> errors = server.store().errorLogs();
        assertEquals(errorsBefore + 1, errors.size());
        // The error is logged on the server under user 1, the stored profile's id.
        assertEquals("1", errors.get(errorsBefore).userDetails);
        assertEquals("Vehicle request was refused.", errors.get(errorsBefore).errorMessage);
        // Server time (New York, summer) is stored as UTC.
        ELGlosary gvwr = db.getGlossaryOnText("Gross vehicle weight rating").get(0);
        assertEquals("GVWR", gvwr.getGlossaryKeyword());
        assertEquals("2024-03-12 14:30:00", gvwr.getGlossaryDateModifieda());
        assertEquals("an hour 00 is read", "2024-06-03 04:30:00", db.getGlossaryOnText("Hazardous materials sign").get(0).getGlossaryDateAdded());
    }
}
