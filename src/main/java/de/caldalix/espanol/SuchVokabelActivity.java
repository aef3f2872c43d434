/*
 * Search screen for vocabulary: the user types a term and picks a language scope with three radio
 * buttons, both languages by default. A watcher on the field enables the search button only while
 * text is present. A click stores the text in the public static strSuchWort and opens
 * VokabelTableActivity with a plain Intent. The radio buttons, the button and the search word are
 * all static, so they stay reachable through the class after this screen is left.
 */
package de.caldalix.espanol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

public class SuchVokabelActivity extends AppCompatActivity {
    Context context;


    View view;
    /**
     * Null until onCreate binds it; the listeners below read it only after that.
     */
    EditText editSuch = null;
    public static String strSuchWort;
    static RadioButton radioBoth, radioDE, radioES;
    static Button bnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_such_vokabel);
        context = this;
        view = findViewById(android.R.id.content);
        editSuch = findViewById(R.id.editText);
        radioBoth = findViewById(R.id.radioLangBoth);
        radioDE = findViewById(R.id.radioLangDE);
        radioES = findViewById(R.id.radioLangES);

        // Both languages is the default scope, so a search works without touching the radio
        // buttons.
        radioBoth.setChecked(true);

        bnSearch = findViewById(R.id.button);

        // Disabled until text is entered.
        bnSearch.setEnabled(false);

    /*
        Suchbutton, bei leerem Suchfeld wird die Tastatur angezeigt, sonst die Suche gestartet
     */
        bnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty field the keyboard is requested instead of searching; otherwise
                // the keyboard is hidden before the next screen opens.
                if (editSuch.getText().toString().isEmpty()) {
                    showKeyboard(true);
                } else {
                    showKeyboard(false);
                    // Set before startActivity so the table screen finds the term already in
                    // place.
                    strSuchWort = editSuch.getText().toString();

                    Intent intent = new Intent(SuchVokabelActivity.this, VokabelTableActivity.class);
                    startActivity(intent);
                }

            }
        });

   /*
    TextWatcher, überwacht ob das Suchfenster Zeichen beinhaltet
    -> der Suchbutton wird nur bei nicht leerem Suchfeld aktiviert
     */
        editSuch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Here the check runs in onTextChanged, after each change, rather than in
                // afterTextChanged.
                if (editSuch.getText().toString().isEmpty()) {
                    bnSearch.setEnabled(false);
                } else {
                    bnSearch.setEnabled(true);
                }

                // Debug log on every keystroke.
                Log.d("TAG: ", "onTextChanged");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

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

        return true;
    }

    /**
     * hideSoftInputFromWindow needs the field's window token to find the window whose keyboard it
     * closes.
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

    /*
           Snackbar ohne Action, das absolute Minimum was der Nutzer sehen muss...
            */
    private void showToast(String prompt_text) {
        // Despite the method name, this shows a long Snackbar anchored on the content view.
        Snackbar.make(view, prompt_text, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

}
