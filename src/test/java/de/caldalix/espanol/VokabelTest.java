/*
 * Tests the vocabulary screens: adding a word pair with articles, searching with a language
 * choice, the result list and its status line, and editing or deleting after a long press. A
 * search is made on the search screen as a user would, and the list it opens is built from the
 * started intent with Screens.next. Result lists are compared as "first cell | second cell" rows,
 * header included, and stored values are read from caldalix_vokabeln in _id order.
 */
package de.caldalix.espanol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VokabelTest {

    /** Searches from the vocabulary search screen and returns the list it opens. */
    private static VokabelTableActivity search(String word, int language) throws ClassNotFoundException {
        // The radio id passed in picks the language: radioLangBoth, radioLangDE or radioLangES.
        SuchVokabelActivity such = Robolectric.buildActivity(SuchVokabelActivity.class).setup().get();
        ((RadioButton) such.findViewById(language)).performClick();
        ((EditText) such.findViewById(R.id.editText)).setText(word);
        such.findViewById(R.id.button).performClick();
        return (VokabelTableActivity) Screens.next();
    }

    private static List<String> rows(VokabelTableActivity list) {
        return Screens.rows((TableLayout) list.findViewById(R.id.myTable));
    }

    private static String status(VokabelTableActivity list) {
        // The status line showing the search word and hit count, or a not-found message.
        return ((TextView) list.findViewById(R.id.textView15)).getText().toString();
    }

    private static void seed() {
        new DB_Helper(RuntimeEnvironment.getApplication(), "caldalix_vokabeln").makeNewEntriesVokabeln();
    }

    @Test
    public void addVocabularyNeedsBothWordsAndArticlesThenStoresPairs() {
        Neue_VokabelActivity add = Robolectric.buildActivity(Neue_VokabelActivity.class).setup().get();
        Button save = add.findViewById(R.id.bnStart);
        EditText spanisch = add.findViewById(R.id.editTextE1);
        EditText deutsch = add.findViewById(R.id.editTextD1);
        spanisch.setText("mesa");
        // A Spanish article is picked first; save stays off until both sides have a word and an
        // article.
        add.findViewById(R.id.radioSelectSpanisch2).performClick();
        deutsch.setText("Tisch");
        assertFalse(save.isEnabled());
        add.findViewById(R.id.radioSelectDeutsch1).performClick();
        assertTrue(save.isEnabled());
        // Clearing a word disables save again.
        deutsch.setText("");
        assertFalse(save.isEnabled());
        deutsch.setText("Tisch");
        // The German article buttons are exclusive: picking the third unchecks the first.
        add.findViewById(R.id.radioSelectDeutsch3).performClick();
        assertFalse(((RadioButton) add.findViewById(R.id.radioSelectDeutsch1)).isChecked());
        save.performClick();

        // Each word is stored with its article after a comma: Spanish button 2 gives "mesa, la",
        // German button 3 gives "Tisch, das".
        assertEquals(Arrays.asList("mesa, la"), Screens.column("caldalix_vokabeln", "spanisch"));
        assertEquals(Arrays.asList("Tisch, das"), Screens.column("caldalix_vokabeln", "deutsch"));
        // Saving clears both words and the article choice and disables save.
        assertEquals("", spanisch.getText().toString());
        assertEquals("", deutsch.getText().toString());
        assertFalse(((RadioButton) add.findViewById(R.id.radioSelectSpanisch2)).isChecked());
        assertFalse(save.isEnabled());
    }

    @Test
    public void starOnEmptyTableOffersDefaultWordsAndSearchesAgain() throws ClassNotFoundException {
        VokabelTableActivity empty = search("*", R.id.radioLangBoth);
        // The positive answer writes the default words, finishes the empty list and reruns the "*"
        // search.
        assertEquals("Die Datenbank enthält keine Daten!", Screens.answer(AlertDialog.BUTTON_POSITIVE));
        assertTrue(empty.isFinishing());
        VokabelTableActivity all = (VokabelTableActivity) Screens.next();
        // Counts every stored word through the _id column.
        int words = Screens.column("caldalix_vokabeln", "_id").size();
        assertTrue(words > 100);
        // For "*" the count follows "gef. Worte:", while a normal search shows "Anzahl=".
        assertEquals("Suchwort: '*'   gef. Worte:" + words, status(all));
        // One row per word plus the header.
        assertEquals(words + 1, rows(all).size());
    }

    @Test
    public void languageChoiceSetsFilterColumnOrderAndSorting() throws ClassNotFoundException {
        seed();
        // Hits are words starting with the search text, letter case ignored, shown German first
        // and sorted by the German word.
        assertEquals(Arrays.asList("Deutsch | Español", "Kater, der | gato, el", "Katze, die | gata, la"),
                rows(search("Kat", R.id.radioLangBoth)));
        assertEquals(Arrays.asList("Deutsch | Español", "Ei, das | huevo, el", "Elefant, der | elefante, el",
                "Ente, die | pato, el", "Erdbeere, die | fresa, la", "Esel, der | burro, el", "Essen, das | comida, la"),
                rows(search("e", R.id.radioLangDE)));
        // Choosing Spanish swaps the columns and header and sorts by the Spanish word.
        assertEquals(Arrays.asList("Español | Deutsch", "galleta, la | Keks, der", "gallina, la | Henne, die",
                "ganado, el | Rinder, die", "garzón, el | Kellner, der", "gata, la | Katze, die", "gato, el | Kater, der"),
                rows(search("ga", R.id.radioLangES)));
        // Six hits for "ga", matching the six rows above.
        assertEquals("Suchwort: 'ga'   Anzahl=6", status(search("ga", R.id.radioLangES)));
        VokabelTableActivity unknown = search("xyz", R.id.radioLangBoth);
        // An unknown word gives the not-found status and a table without rows, not even the
        // header.
        assertEquals("Suchwort ´xyz´ existiert nicht!", status(unknown));
        assertEquals(0, rows(unknown).size());
    }

    @Test
    public void longPressEditsAndDeletesThePressedWord() throws ClassNotFoundException {
        seed();
        VokabelTableActivity list = search("Kat", R.id.radioLangBoth);
        TableLayout table = list.findViewById(R.id.myTable);
        // Row 2 of the "Kat" list is "Katze, die | gata, la".
        table.getChildAt(2).performLongClick();
        assertEquals("Selektierten Datensatz bearbeiten?", Screens.answer(AlertDialog.BUTTON_POSITIVE));
        editVokabelActivity edit = (editVokabelActivity) Screens.next();
        EditText deutsch = edit.findViewById(R.id.editTextDE);
        assertEquals("Katze, die", deutsch.getText().toString());
        assertEquals("gata, la", ((EditText) edit.findViewById(R.id.editTextSP)).getText().toString());
        deutsch.setText("Hauskatze, die");
        edit.findViewById(R.id.bnSaveData).performClick();
        assertEquals("Datensatz erfolgreich gespeichert!", ShadowToast.getTextOfLatestToast());
        // A German search for the edited word finds the saved change.
        assertEquals(Arrays.asList("Deutsch | Español", "Hauskatze, die | gata, la"),
                rows(search("Haus", R.id.radioLangDE)));

        // The same edit screen then deletes the record after confirmation and finishes.
        edit.findViewById(R.id.bnDeleteData).performClick();
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertFalse(Screens.column("caldalix_vokabeln", "spanisch").contains("gata, la"));
        // The list started after deleting repeats the latest search, "Haus", which now finds
        // nothing.
        assertEquals("Suchwort ´Haus´ existiert nicht!", status((VokabelTableActivity) Screens.next()));
    }

    @Test
    public void cancelAfterNeinReturnsToAFreshList() throws ClassNotFoundException {
        seed();
        VokabelTableActivity list = search("Kat", R.id.radioLangBoth);
        ((TableLayout) list.findViewById(R.id.myTable)).getChildAt(1).performLongClick();
        // Answering no finishes the list and starts it again.
        Screens.answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(list.isFinishing());
        VokabelTableActivity fresh = (VokabelTableActivity) Screens.next();
        // Header plus Kater and Katze.
        assertEquals(3, rows(fresh).size());
        ((TableLayout) fresh.findViewById(R.id.myTable)).getChildAt(1).performLongClick();
        Screens.answer(AlertDialog.BUTTON_POSITIVE);
        editVokabelActivity edit = (editVokabelActivity) Screens.next();
        edit.findViewById(R.id.bnCancelData).performClick();
        assertTrue(edit.isFinishing());
        // Cancel finishes the edit screen and starts the list again with the same three rows.
        assertEquals(3, rows((VokabelTableActivity) Screens.next()).size());
    }
}
