/*
 * Robolectric tests of ExitDialog, SelectPictureDialog and SelectUpdateDialog, each shown over a
 * MainActivity. Each test shows a dialog, clicks a button by its view id, and checks that the
 * dialog closed. It also checks which ids reached the listener, which appends them to the shared
 * heard list.
 */
package com.dorrero.merchant.comom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.TextView;

import com.dorrero.merchant.MainActivity;
import com.dorrero.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own activity and an
     * empty heard list.
     */
    private final Activity activity = Robolectric.setupActivity(MainActivity.class);
    private final List<Integer> heard = new ArrayList<>();

    @Test
    @SuppressWarnings("removal")
    public void exitConfirmFinishesAndExitsCancelOnlyDismisses() {
        // This call only checks that the one-argument form shows without throwing. The clicks
        // below use the form that is given dialog_exit.
        new ExitDialog(activity).show();
        ExitDialog dialog = new ExitDialog(activity, R.layout.dialog_exit);
        dialog.show();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.show();
        // Keeps this JVM alive: the exit is refused and reported.
        SecurityManager before = System.getSecurityManager();
        // Confirm calls System.exit(0), which would stop the test JVM. This manager turns the exit
        // into a SecurityException that carries the status, and it allows every other permission
        // check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            dialog.findViewById(R.id.confirm_btn).performClick();
            // Reached only if the click returns without trying to exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally, so later tests run without the refusing
            // one even when an assert fails.
            System.setSecurityManager(before);
        }
        // The exception cut the click handler short, so the activity can be finishing only if
        // finish ran before the exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureChoiceReachesListenerCancelDoesNot() {
        // Cancel is clicked last and must add nothing: the expected list holds only the two choice
        // ids, in click order.
        for (int id : new int[] {R.id.btnTakePhoto, R.id.btnSelectFromAlbum, R.id.btnCancel}) {
            SelectPictureDialog dialog = new SelectPictureDialog(activity, heard::add);
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(R.id.btnTakePhoto, R.id.btnSelectFromAlbum), heard);
    }

    @Test
    public void updateShowsTextConfirmReportsCancelDoesNot() {
        // Cancel goes first, then determine; only determine's id may reach the listener, while
        // both must close the dialog.
        for (int id : new int[] {R.id.btnSelectDialogCancel, R.id.btnSelectDialogDetermine}) {
            SelectUpdateDialog dialog = new SelectUpdateDialog(activity, "Version 2.0", "Faster orders", heard::add);
            dialog.show();
            assertEquals("Version 2.0", ((TextView) dialog.findViewById(R.id.tvSelectDialogTitle)).getText().toString());
            assertEquals("Faster orders", ((TextView) dialog.findViewById(R.id.tvSelectDialogContent)).getText().toString());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(R.id.btnSelectDialogDetermine), heard);
    }
}
