/*
 * Form for entering one new vocabulary pair: a Spanish and a German word, each with an article
 * chosen by radio button. The save button stays disabled until both text fields are non-empty and
 * one article is picked on each side. The text watcher rechecks this when the user types, and
 * onClick rechecks it on every radio or button click, both through checkTextEdits and
 * checkRadioButtons. Saving appends the article to each word and writes the pair through
 * DB_Helper; on success it clears the form so the next pair can be entered.
 */
package de.caldalix.espanol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class Neue_VokabelActivity extends AppCompatActivity implements View.OnClickListener {


    //Views deklarieren
    Button bnSave;
    Button bnCancel;
    EditText editSpanisch, editDeutsch;
    RadioButton radioSelectSPm, radioSelectSPf,
            radioSelectDEm, radioSelectDEf, radioSelectDEs;
    View view;

    /**
     * Set in saveData from the checked radio buttons just before they are appended to the words;
     * they keep their last value between saves.
     */
    String artikelDE, artikelES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neue_vokabel);

        //view holen
        view = findViewById(android.R.id.content);

        //Views definieren
        editSpanisch = findViewById(R.id.editTextE1);
        editDeutsch = findViewById(R.id.editTextD1);
        // One watcher serves both fields, since the enable rule looks at both of them anyway.
        editSpanisch.addTextChangedListener(myTextWatcher);
        editDeutsch.addTextChangedListener(myTextWatcher);

        radioSelectSPm = findViewById(R.id.radioSelectSpanisch1);
        radioSelectSPf = findViewById(R.id.radioSelectSpanisch2);
        radioSelectDEm = findViewById(R.id.radioSelectDeutsch1);
        radioSelectDEf = findViewById(R.id.radioSelectDeutsch2);
        radioSelectDEs = findViewById(R.id.radioSelectDeutsch3);

        bnSave = findViewById(R.id.bnStart);
        bnCancel = findViewById(R.id.bnCancel);
        // Starts disabled because the form is empty; only the watcher and onClick can turn it on.
        bnSave.setEnabled(false);


        radioSelectDEf.setOnClickListener(this);
        radioSelectDEm.setOnClickListener(this);
        radioSelectDEs.setOnClickListener(this);
        radioSelectSPm.setOnClickListener(this);
        radioSelectSPf.setOnClickListener(this);

        bnCancel.setOnClickListener(this);
        bnSave.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the back_close item closes the screen; true is returned for every item, so super is
        // never asked.
        if (item.getItemId() == R.id.back_close) {
            finish();
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Runs for every registered click, radio buttons included, because a radio click changes
        // no text and would never reach the text watcher.
        if (checkTextEdits() && checkRadioButtons()) {
            bnSave.setEnabled(true);
        } else {
            bnSave.setEnabled(false);
        }
        // The enable check above runs first, and a save click only arrives while the button is
        // enabled, so both words and both articles are set here.
        if (view.getId() == R.id.bnStart) saveData();

        if (view.getId() == R.id.bnCancel) finish();
    }

    /*
      Überprüfen, ob mindestens 1 Artikel geklickt wurden
      -> erst so kann true zurückgegeben werden
     */
    private boolean checkRadioButtons() {
        // Needs one Spanish article (el or la) and one German article (der, die or das); checking
        // only the words would allow a save with an article unset.
        return (radioSelectSPf.isChecked() || radioSelectSPm.isChecked())
                && (radioSelectDEm.isChecked() || radioSelectDEf.isChecked() || radioSelectDEs.isChecked());
    }

    /*
       Überprüfen, ob die Textfelder nicht leer sind
       -> erst so kann true zurückgegeben werden
   */
    private boolean checkTextEdits() {
        // Only exact emptiness counts, so a field holding just spaces passes.
        return !editDeutsch.getText().toString().isEmpty() && !editSpanisch.getText().toString().isEmpty();

    }


    //DATENBANKEN HELPER
    private void saveData() {
        if (radioSelectSPm.isChecked()) {
            artikelES = "el";
        } else if (radioSelectSPf.isChecked()) {
            artikelES = "la";
        }

        if (radioSelectDEm.isChecked()) {
            artikelDE = "der";
        } else if (radioSelectDEf.isChecked()) {
            artikelDE = "die";
        } else if (radioSelectDEs.isChecked()) {
            artikelDE = "das";
        }

        DB_Helper voc = new DB_Helper(this, "caldalix_vokabeln");
        // Concatenation uses the Editable's text, so "casa" with la selected gives "casa, la", and
        // the German side likewise gives e.g. "Haus, das".
        String spanisch_wort = editSpanisch.getText() + ", " + artikelES;
        String deutsch_wort = editDeutsch.getText()+", "+artikelDE;
        // The third value passed is an empty string; the boolean result decides between clearing
        // the form and keeping it for another try.
        if (voc.addVokabel(spanisch_wort, deutsch_wort, "")) {
            showToast("Neue Vokabel \r\n'" + spanisch_wort + " / " + deutsch_wort + "'\n erfolgreich gespeichert!");
            // Clearing the texts fires the watcher, which finds empty fields and disables the save
            // button again.
            editDeutsch.setText("");
            editSpanisch.setText("");
            // Each radio button is reset on its own so the next entry starts with no article
            // picked.
            radioSelectDEm.setChecked(false);
            radioSelectDEf.setChecked(false);
            radioSelectDEs.setChecked(false);
            radioSelectSPm.setChecked(false);
            radioSelectSPf.setChecked(false);
        } else {
            showToast("Das Speichern schlug fehl!");
        }
    }


    /*
        Toast
     */
    private void showToast(String prompt_text) {
        Toast.makeText(this, prompt_text, Toast.LENGTH_LONG).show();
    }


    /*
   TextWatcher, überwacht die Textfelder
   -> der Speichern-Button wird nur aktiviert, wenn Textfelder und Artikel ausgefüllt sind
    */
    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same rule as onClick, so typing and clicking always agree on the button state.
            if (checkTextEdits() && checkRadioButtons()) {
                bnSave.setEnabled(true);
            } else {
                bnSave.setEnabled(false);
            }

        }
    };
}
