/*
 * Tests the verb screens end to end: adding a verb with its six conjugated forms, searching, the
 * sorted result list, the conjugation table, and editing or deleting after a long press. Each next
 * screen is built from the intent the previous one started, via Screens.next, so a test follows
 * the same chain of activities a user would. Verb rows come from DB_Helper's default entries and
 * are read back in _id order with Screens.column, where the defaults appear as trinken, essen,
 * laufen, while the list screen sorts them by the German word.
 */
package de.caldalix.espanol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerbTest {

    /** Searches from the verb search screen and returns the screen it opens. */
    private static Object search(String word) throws ClassNotFoundException {
        SuchVerbenActivity such = Robolectric.buildActivity(SuchVerbenActivity.class).setup().get();
        ((EditText) such.findViewById(R.id.editSuchVerb)).setText(word);
        such.findViewById(R.id.bnSearchVerb).performClick();
        // The search starts the verb list; for a single hit that list has already finished and
        // started the conjugation.
        return Screens.next();
    }

    private static void seed() {
        // Writes the three default verbs into caldalix_verben.
        new DB_Helper(RuntimeEnvironment.getApplication(), "caldalix_verben").makeNewEntriesVerben();
    }

    /** The two infinitives, then the table's rows below its header. */
    private static List<String> conjugation(TableKonjunktionActivity table) {
        // Copied because the header row is replaced next; the other rows stay as pronoun and form,
        // e.g. "ICH | yo corro".
        List<String> shown = new ArrayList<>(Screens.rows((TableLayout) table.findViewById(R.id.myVerbTable)));
        // Index 0 becomes the two infinitives shown above the table, e.g. "laufen | correr".
        shown.set(0, ((TextView) table.findViewById(R.id.idTextDeutsch)).getText() + " | "
                + ((TextView) table.findViewById(R.id.idTextSpanisch)).getText());
        return shown;
    }

    @Test
    public void addVerbNeedsAllEightFieldsThenStoresFormsWithPronouns() {
        Neues_VerbActivity add = Robolectric.buildActivity(Neues_VerbActivity.class).setup().get();
        Button save = add.findViewById(R.id.bnSaveVerb);
        int[] fields = {R.id.editVerbDeutsch, R.id.editVerbSpanisch, R.id.editIchForm, R.id.editDuForm,
                R.id.editERSIEForm, R.id.editWIRForm, R.id.editIHRForm, R.id.editSIEForm};
        String[] values = {"sprechen", "hablar", "hablo", "hablas", "habla", "hablamos", "habláis", "hablan"};
        // Checked before each field is filled, so save is still off after seven of the eight
        // fields and turns on only with the last.
        for (int i = 0; i < fields.length; i++) {
            assertFalse(save.isEnabled());
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        assertTrue(save.isEnabled());
        save.performClick();

        // The table started empty, so the new verb is its only row.
        assertEquals(Arrays.asList("sprechen"), Screens.column("caldalix_verben", "deutsch"));
        // Stored forms get their pronoun in front: "hablo" becomes "yo hablo" and "hablan" becomes
        // "ellos/ellas hablan".
        assertEquals(Arrays.asList("yo hablo"), Screens.column("caldalix_verben", "person1"));
        assertEquals(Arrays.asList("ellos/ellas hablan"), Screens.column("caldalix_verben", "person6"));
        // After saving, the fields are cleared and save is disabled again.
        assertEquals("", ((EditText) add.findViewById(R.id.editSIEForm)).getText().toString());
        assertFalse(save.isEnabled());
    }

    @Test
    public void starOnEmptyTableOffersDefaultVerbsAndZeigenOpensEachConjugation() throws ClassNotFoundException {
        // "*" on an empty table shows a dialog whose positive answer writes the defaults, finishes
        // this list and starts a new one.
        VerbenTableActivity empty = (VerbenTableActivity) search("*");
        assertEquals("Die Datenbank enthält keine Daten!", Screens.answer(AlertDialog.BUTTON_POSITIVE));
        assertTrue(empty.isFinishing());
        VerbenTableActivity all = (VerbenTableActivity) Screens.next();
        TableLayout table = all.findViewById(R.id.myTable);
        // Sorted by German word, while _id order is trinken, essen, laufen.
        assertEquals(Arrays.asList("Deutsch | Español", "essen | comer", "laufen | correr", "trinken | beber"),
                Screens.rows(table));

        ((TableRow) table.getChildAt(2)).getChildAt(3).performClick();
        // The fourth cell of row 2, laufen, opened that verb's conjugation with its six pronoun
        // rows.
        assertEquals(Arrays.asList("laufen | correr", "ICH | yo corro", "DU | tú corres", "ER / SIE / ES | él/la corre",
                "WIR | nosotros corremos", "IHR | vosotros corréis", "SIE | ellos/ellas corren"),
                conjugation((TableKonjunktionActivity) Screens.next()));
        ((TableRow) table.getChildAt(1)).getChildAt(3).performClick();
        assertEquals("essen | comer", conjugation((TableKonjunktionActivity) Screens.next()).get(0));
    }

    @Test
    public void oneHitOpensItsConjugationAtOnceAndReturnsToStart() throws ClassNotFoundException {
        seed();
        // "beb" matches only beber, so the list finishes at once and opens the conjugation
        // directly.
        assertTrue(((VerbenTableActivity) search("beb")).isFinishing());
        TableKonjunktionActivity table = (TableKonjunktionActivity) Screens.next();
        assertEquals(Arrays.asList("trinken | beber", "ICH | yo bebo", "DU | tú bebes"), conjugation(table).subList(0, 3));
        // The main button finishes the table and starts MainActivity.
        table.findViewById(R.id.bnMain).performClick();
        assertTrue(table.isFinishing());
        assertTrue(Screens.next() instanceof MainActivity);
    }

    @Test
    public void aVerbHelperKeepsItsTableWhenAVocabularyHelperIsMadeAfterIt() {
        // This helper is made before a vocabulary helper is created and filled, and its later
        // seeding must still write into caldalix_verben.
        DB_Helper verbs = new DB_Helper(RuntimeEnvironment.getApplication(), "caldalix_verben");
        new DB_Helper(RuntimeEnvironment.getApplication(), "caldalix_vokabeln").makeNewEntriesVokabeln();
        verbs.makeNewEntriesVerben();
        // person2 forms in _id order: trinken, essen, laufen.
        assertEquals(Arrays.asList("tú bebes", "tú comes", "tú corres"), Screens.column("caldalix_verben", "person2"));
    }

    @Test
    public void longPressEditsAndDeletesThePressedVerb() throws ClassNotFoundException {
        seed();
        VerbenTableActivity list = (VerbenTableActivity) search("*");
        ((TableLayout) list.findViewById(R.id.myTable)).getChildAt(2).performLongClick();
        // Row 2 of the sorted list, laufen, was long-pressed; the positive answer opens it for
        // editing.
        assertEquals("Selektierten Datensatz bearbeiten?", Screens.answer(AlertDialog.BUTTON_POSITIVE));
        editVerbenActivity edit = (editVerbenActivity) Screens.next();
        EditText deutsch = edit.findViewById(R.id.editTextDE);
        assertEquals("laufen", deutsch.getText().toString());
        assertEquals("correr", ((EditText) edit.findViewById(R.id.editTextSP)).getText().toString());
        deutsch.setText("rennen");
        edit.findViewById(R.id.bnSaveData).performClick();
        // Only the German word of the third row changed; the Spanish column is as before.
        assertEquals(Arrays.asList("trinken", "essen", "rennen"), Screens.column("caldalix_verben", "deutsch"));
        assertEquals(Arrays.asList("beber", "comer", "correr"), Screens.column("caldalix_verben", "spanisch"));

        // The same edit screen deletes the record after a confirmation.
        edit.findViewById(R.id.bnDeleteData).performClick();
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("trinken", "essen"), Screens.column("caldalix_verben", "deutsch"));
        assertEquals(Arrays.asList("Deutsch | Español", "essen | comer", "trinken | beber"),
                Screens.rows((TableLayout) Screens.next().findViewById(R.id.myTable)));
    }

    @Test
    public void neinAndCancelRerunTheVerbSearchWithoutAVocabularySearch() throws ClassNotFoundException {
        seed();
        // With the vocabulary search screen's static button cleared, the rerun must not go through
        // the vocabulary search.
        SuchVokabelActivity.bnSearch = null;
        VerbenTableActivity list = (VerbenTableActivity) search("*");
        ((TableLayout) list.findViewById(R.id.myTable)).getChildAt(1).performLongClick();
        // Answering no starts a fresh verb list.
        Screens.answer(AlertDialog.BUTTON_NEGATIVE);
        VerbenTableActivity fresh = (VerbenTableActivity) Screens.next();
        ((TableLayout) fresh.findViewById(R.id.myTable)).getChildAt(1).performLongClick();
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        editVerbenActivity edit = (editVerbenActivity) Screens.next();
        edit.findViewById(R.id.bnCancelData).performClick();
        assertTrue(edit.isFinishing());
        // Header plus three verbs: cancelling changed nothing.
        assertEquals(4, Screens.rows((TableLayout) Screens.next().findViewById(R.id.myTable)).size());
    }
}
