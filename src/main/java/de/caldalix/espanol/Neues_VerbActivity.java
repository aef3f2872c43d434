/*
 * Form for entering a new verb: German and Spanish infinitives plus six present-tense forms. All
 * eight fields share one text watcher, which enables the save button only when none of them is
 * empty (checkTextEdits). Saving puts the matching Spanish pronoun before each form and hands all
 * values to DB_Helper.addVerb. On success it empties the form and disables the button again; on
 * failure the input stays for another try.
 */
package de.caldalix.espanol;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Neues_VerbActivity extends AppCompatActivity implements View.OnClickListener {


    Button bnSave;
    Button bnCancel;
    EditText editVerbDeutsch;
    EditText editVerbSpanisch;
    EditText editIch;
    EditText editDu;
    EditText editEr;
    EditText editWir;
    EditText editIhr;
    EditText editSie;
    View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neues_verb);
        view = findViewById(android.R.id.content);

        bnSave = findViewById(R.id.bnSaveVerb);
        bnCancel = findViewById(R.id.bnCancelVerb);
        editVerbDeutsch = findViewById(R.id.editVerbDeutsch);
        editVerbSpanisch = findViewById(R.id.editVerbSpanisch);
        editIch = findViewById(R.id.editIchForm);
        // Each of the eight fields gets the same watcher, so editing any one of them rechecks all
        // eight.
        editIch.addTextChangedListener(myTextWatcher);
        editDu = findViewById(R.id.editDuForm);
        editDu.addTextChangedListener(myTextWatcher);
        editEr = findViewById(R.id.editERSIEForm);
        editEr.addTextChangedListener(myTextWatcher);
        editWir = findViewById(R.id.editWIRForm);
        editWir.addTextChangedListener(myTextWatcher);
        editIhr = findViewById(R.id.editIHRForm);
        editIhr.addTextChangedListener(myTextWatcher);
        editSie = findViewById(R.id.editSIEForm);
        editSie.addTextChangedListener(myTextWatcher);
        // Disabled at start because all fields are empty.
        bnSave.setEnabled(false);

        bnSave.setOnClickListener(this);
        bnCancel.setOnClickListener(this);
        editVerbSpanisch.addTextChangedListener(myTextWatcher);
        editVerbDeutsch.addTextChangedListener(myTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the form without saving anything.
        if (v.getId() == R.id.bnCancelVerb) {
            finish();
        }
        // Save can only be clicked while the button is enabled, which the watcher allows only with
        // all eight fields filled.
        if (v.getId() == R.id.bnSaveVerb) {
            saveData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back_close) {
            finish();
        }

        // true is returned for every menu item, so unmatched items never reach super.
        return true;
    }

    private void saveData() {
        // Built with the name "caldalix_verben", the same name TableKonjunktionActivity passes
        // when it reads a verb back.
        DB_Helper dbverb = new DB_Helper(this, "caldalix_verben");

        String infinitiv_de = editVerbDeutsch.getText().toString();
        String infinitiv_es = editVerbSpanisch.getText().toString();

        String ich = editIch.getText().toString();
        String du = editDu.getText().toString();
        String erSieEs = editEr.getText().toString();
        String wir = editWir.getText().toString();
        String ihr = editIhr.getText().toString();
        // The six forms are stored with a Spanish pronoun in front, so entering "hablo" in the ich
        // field stores "yo hablo"; the infinitives are stored as typed.
        String sie = editSie.getText().toString();
        //führt die Funktion addVerb mit den Werten aus dem Formular aus
        if (!dbverb.addVerb(infinitiv_de, infinitiv_es,
                "yo " + ich, "tu " + du, "el/la " + erSieEs, "nosotros " + wir, "vosotros " + ihr, "ellos/ellas " + sie)) {
            // addVerb reported failure, so the fields are kept for the user to correct and retry.
            showToast("Das Speichern des Verbs schlug fehl!");
        } else {
            // Emptying the fields also fires the watcher, which disables the button; the explicit
            // call below sets that same state directly.
            editVerbDeutsch.setText("");
            editVerbSpanisch.setText("");
            editIch.setText("");
            editDu.setText("");
            editEr.setText("");
            editWir.setText("");
            editIhr.setText("");
            editSie.setText("");
            bnSave.setEnabled(false);
            //Toast wird angezeigt
            showToast("Das neue Verb wurde erfolgreich gespeichert!");


        }
    }

    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /*
        Toast, das absolute Minimum was der Nutzer sehen muss...
     */
    private void showToast(String prompt_text) {
        Toast.makeText(this, prompt_text, Toast.LENGTH_LONG).show();
    }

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
            // Enables save only when checkTextEdits finds all eight fields non-empty.
            if (checkTextEdits()) {
                bnSave.setEnabled(true);
            } else {
                bnSave.setEnabled(false);
            }

        }
    };

    private boolean checkTextEdits() {
        // Every field must hold at least one character, and whitespace alone counts as filled; the
        // first empty field ends the check.
        return !editVerbDeutsch.getText().toString().isEmpty()
                && !editVerbSpanisch.getText().toString().isEmpty()
                && !editIch.getText().toString().isEmpty()
                && !editDu.getText().toString().isEmpty()
                && !editEr.getText().toString().isEmpty()
                && !editWir.getText().toString().isEmpty()
                && !editIhr.getText().toString().isEmpty()
                && !editSie.getText().toString().isEmpty();
    }

}
