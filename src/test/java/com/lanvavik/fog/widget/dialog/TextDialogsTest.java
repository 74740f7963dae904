/*
 * Robolectric tests for three text dialogs. Each dialog is shown on an AppCompatActivity, its
 * decor view is searched by id, buttons are clicked, and the main looper is drained so that posted
 * show, dismiss and listener work has run before each assert. Every listener appends a tag or the
 * entered text to the shared calls list, so each test ends by checking the order in which the
 * callbacks fired. TipDialog and EditTextDialog are checked through isAdded, so they are
 * fragments; AgreementDialog is checked through isShowing.
 */
package com.lanvavik.fog.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.lanvavik.fog2.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextDialogsTest {
  /**
   * JUnit builds a new test instance for each test method, so each test gets a fresh activity and
   * an empty calls list.
   */
  private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
  private final List<String> calls = new ArrayList<>();

  /**
   * Runs the tasks queued on the main looper. Without this, work posted by show, dismiss or a
   * click handler may not have happened yet when the next assert runs.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Every caller passes a dialog's decor view as root. Draining the looper after the click lets
   * the dismissal and the listener finish first.
   */
  private static void click(View root, int id) {
    root.findViewById(id).performClick();
    idle();
  }

  /**
   * The negative and positive listeners log "negative" and "positive". The first test shows this
   * dialog twice, so its calls list collects both, in click order.
   */
  private TipDialog showTip() {
    TipDialog dialog = new TipDialog.Builder()
        .setTitle("Log out")
        .setMessage("Really?")
        .setNegativeButton(R.string.cancel, v -> calls.add("negative"))
        .setPositiveButton(R.string.confirm, v -> calls.add("positive"))
        .show(activity);
    idle();
    return dialog;
  }

  @Test
  public void tipDialogShowsBothButtonsAndTellsTheListenerAfterClosing() {
    TipDialog dialog = showTip();
    View root = dialog.getDialog().getWindow().getDecorView();
    assertEquals("Log out", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
    assertEquals("Really?", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
    assertEquals(View.VISIBLE, root.findViewById(R.id.btn_negative).getVisibility());
    // The positive label is set from R.string.confirm, so this also checks that the resource
    // resolves to "Confirm".
    assertEquals("Confirm", ((TextView) root.findViewById(R.id.btn_positive)).getText().toString());
    click(root, R.id.btn_negative);
    // A button click both runs its listener and dismisses the dialog, so the fragment is no longer
    // added.
    assertFalse(dialog.isAdded());

    // A second dialog is needed because the first is gone. After this click, calls holds
    // "negative" and then "positive".
    dialog = showTip();
    click(dialog.getDialog().getWindow().getDecorView(), R.id.btn_positive);
    assertFalse(dialog.isAdded());
    assertEquals(List.of("negative", "positive"), calls);
  }

  @Test
  public void editTextDialogReturnsTextAndOnlyDecimalsBetweenZeroAndThreeHundred() {
    EditTextDialog name = EditTextDialog.newInstance("Name", "Your name", "Ann", false);
    name.setOnTextConfirmListener(calls::add);
    name.show(activity.getSupportFragmentManager(), "name");
    idle();
    View root = name.getDialog().getWindow().getDecorView();
    ((EditText) root.findViewById(R.id.et_content)).setText("Anna");
    click(root, R.id.btn_confirm);
    assertFalse(name.isAdded());

    // The final flag is true here and false for the name dialog. It turns on the numeric checks
    // exercised below: a decimal input filter and a range check on confirm.
    EditTextDialog height = EditTextDialog.newInstanceWithoutHint("Height", "170", true);
    height.setOnTextConfirmListener(calls::add);
    height.show(activity.getSupportFragmentManager(), "height");
    idle();
    root = height.getDialog().getWindow().getDecorView();
    EditText field = root.findViewById(R.id.et_content);
    field.setText("300");
    click(root, R.id.btn_confirm);
    // "300" gets past the input filter but fails the range check on confirm. Confirm then shows a
    // toast, keeps the dialog added and adds nothing to calls.
    assertEquals("Please enter a correct value", ShadowToast.getTextOfLatestToast());
    assertTrue(height.isAdded());
    field.setText("72.55"); // two decimals: the filter refuses the edit
    assertEquals("", field.getText().toString());
    field.setText("."); // no number: refused, so the confirm never parses it
    assertEquals("", field.getText().toString());
    // One decimal digit passes the filter, and 72.5 is in range, so confirm closes the dialog and
    // passes the text on as typed.
    field.setText("72.5");
    click(root, R.id.btn_confirm);
    assertFalse(height.isAdded());
    assertEquals(List.of("Anna", "72.5"), calls);
  }

  @Test
  public void agreementDialogReportsOkAndCancel() {
    // The same setup runs twice, clicking next and then back. The expected ["ok", "cancel"]
    // therefore follows the order of this array.
    for (int button : new int[] {R.id.btn_next, R.id.btn_back}) {
      AgreementDialog dialog = new AgreementDialog(activity);
      dialog.setCancelable(false);
      // The title, message and listeners are set after show. The message assert shows that they
      // still reach the visible dialog.
      dialog.show();
      dialog.setTitle(R.string.confirm);
      dialog.setMessageText(R.string.input_correct_value_tips);
      dialog.setOnOkClickListener(d -> calls.add("ok"));
      dialog.setOnCancelClickListener(d -> calls.add("cancel"));
      View root = dialog.getWindow().getDecorView();
      assertEquals("Please enter a correct value",
          ((TextView) root.findViewById(R.id.tv_message)).getText().toString());
      click(root, button);
      assertFalse(dialog.isShowing());
    }
    assertEquals(List.of("ok", "cancel"), calls);
  }
}
