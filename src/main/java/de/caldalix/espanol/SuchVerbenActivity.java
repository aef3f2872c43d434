/*
 * Search screen for verbs: one text field whose watcher enables the search button only while it
 * holds text. A click copies the text into the public static strSuchWort and starts
 * VerbenTableActivity with a plain Intent. The term therefore reaches that screen only through the
 * static field, which keeps its value after this activity ends.
 */
package de.caldalix.espanol;

import android.content.Context;
import android.content.Intent;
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

public class SuchVerbenActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;


    View view;
    EditText editSuch;
    /**
     * Static, so the reference outlives this activity instance and is replaced each time onCreate
     * runs.
     */
    static Button bnSearchVerb;
    public static String strSuchWort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_such_verb);
        context = this;
        view = findViewById(android.R.id.content);
        bnSearchVerb = findViewById(R.id.bnSearchVerb);
        // Disabled until the watcher sees text.
        bnSearchVerb.setEnabled(false);
        bnSearchVerb.setOnClickListener(this);
        editSuch = findViewById(R.id.editSuchVerb);
        editSuch.addTextChangedListener(myTextWatcher);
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

        // true for every item, so super never handles a menu click.
        return true;
    }

    /**
     * Shows the keyboard for the search field, or hides it using the field's window token, which
     * hideSoftInputFromWindow needs to find the window.
     */
    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {

            imm.showSoftInput(editSuch, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editSuch.getWindowToken(), 0);
        }
    }

    private void showToast(String prompt_text) {
        Toast.makeText(this, prompt_text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bnSearchVerb) {
            // Must be stored before startActivity so the next screen can read it from the static
            // field.
            strSuchWort = editSuch.getText().toString();
            Intent intent = new Intent(this, VerbenTableActivity.class);
            startActivity(intent);
        }
    }

    /*
        TextWatcher, überwacht das Suchfeld
        ermöglicht das klicken auf den Suchknopf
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
            //wenn Suchleiste nicht leer dann kann die nächste Activity aufgerufen werden
            if (editSuch.getText().toString().isEmpty()) {
                bnSearchVerb.setEnabled(false);
            } else bnSearchVerb.setEnabled(true);


        }
    };


}
