/*
 * Builds the verb table entirely in onCreate. It first adds a grey header row with two captions,
 * then queries caldalix_verben by the _id taken from the static VerbenTableActivity.strIDSelected.
 * Cursor columns 1 and 2 fill the two header TextViews from the layout, and columns 3 to 8 each
 * become one row that pairs a pronoun caption from strCol with the stored form. The cursor and
 * DB_Helper are closed once every value sits in a view. The main button returns to MainActivity
 * and finishes this screen.
 */
package de.caldalix.espanol;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Shows one verb: both infinitives in the header and one table row per person form, read from the
 * caldalix_verben row.
 */
public class TableKonjunktionActivity extends AppCompatActivity {

    Button bnMain;
    //widgets
    TableLayout tableLayout = null;
    TableRow tableRow;
    TableRow tableRow1;
    //TextViews Verbtabelle
    TextView textDeutsch;
    TextView textSpanisch;
    /*
        SQlite Stuff
     */
    DB_Helper myVerbHelper;
    String strID, deutsch, spanisch, id,
            ich, du, erSieEs, wir, ihr, sie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_konjunktion);
        strID = VerbenTableActivity.selectedID;
        bnMain = findViewById(R.id.bnMain);
        bnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity and then finishes, so this screen is not left on the back
                // stack beneath it.
                Intent i = new Intent(TableKonjunktionActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

/*
    ZUWEISUNGEN
 */
        //Spalten und Zeilen zuweisen
        final TextView textPron = new TextView(this);
        final TextView textGegenwart = new TextView(this);
        textDeutsch = findViewById(R.id.idTextDeutsch);
        textSpanisch = findViewById(R.id.idTextSpanisch);

        tableLayout = findViewById(R.id.myVerbTable);
        tableRow = new TableRow(this);
        tableRow1 = new TableRow(this);

        textPron.setText("Pronomen");
        textGegenwart.setText("Gegenwart");
        //Row Table hinzufügen
        tableRow.addView(textPron);
        tableRow.addView(textGegenwart);
        //Textgröße
        textPron.setTextSize(24);
        textGegenwart.setTextSize(24);
        //Zentrieren
        textPron.setGravity(Gravity.CENTER);
        textGegenwart.setGravity(Gravity.CENTER);
        //stretchable, Spalten 0 und 1
        tableLayout.setColumnStretchable(0, true);
        tableLayout.setColumnStretchable(1, true);
        tableRow.setBackgroundColor(Color.LTGRAY);
        //Margin und Padding
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textPron.getLayoutParams();
        layoutParams.setMargins(10, 5, 10, 5);
        textPron.setLayoutParams(layoutParams);
        textPron.setPadding(10, 5, 10, 5);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) textGegenwart.getLayoutParams();
        layoutParams1.setMargins(10, 5, 10, 5);
        textGegenwart.setLayoutParams(layoutParams1);
        textGegenwart.setPadding(10, 5, 10, 5);


        // The header row is added first so it stays above the six form rows.
        tableLayout.addView(tableRow);


/*
    SQLite Stuff : Verb
 */
        //Verb-Datenbank-Objekt
        myVerbHelper = new DB_Helper(this, "caldalix_verben");
        //Verb-Datenbank-Cursor
        SQLiteDatabase db = myVerbHelper.getReadableDatabase();
        String sql = "SELECT * FROM " + "caldalix_verben" + " WHERE " +
                "_id" + " = ?;";
        // The id is bound as a ? argument, so it is passed as a value and not spliced into the SQL
        // text.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(VerbenTableActivity.strIDSelected)});
        // Logs the statement with the id written in, for reading only; the query above uses the
        // bound form.
        Log.d("SQL : ", "SELECT * FROM caldalix_verben WHERE _id = '" + VerbenTableActivity.strIDSelected + "';");
        // Only the first result row is read.
        cursor.moveToFirst();

        // Columns are read by index: 0 id, 1 German infinitive, 2 Spanish infinitive, and 3 to 8
        // the six forms labelled in strCol.
        id = cursor.getString(0);
        deutsch = cursor.getString(1);
        spanisch = cursor.getString(2);
        textDeutsch.setText(deutsch);
        textSpanisch.setText(spanisch);
//for Schleife mit 6 Durchgängen (Spalten 3 bis 8)
        String[] strCol = new String[9];
        strCol[0] = "0";
        strCol[1] = "DEUTSCH";
        strCol[2] = "SPANISCH";
        strCol[3] = "ICH";
        strCol[4] = "DU";
        strCol[5] = "ER / SIE / ES";
        strCol[6] = "WIR";
        strCol[7] = "IHR";
        strCol[8] = "SIE";

        // Indexed by cursor column like strCol; only slots 3 to 8 are filled.
        String[] valueCol = new String[10];
        // i runs 3, 4, 5, 6, 7, 8, giving six rows; i != 9 stops after column 8.
        for (int i = 3; i != 9; i++) {
            TextView textViewSpalte = new TextView(this);
            TextView textViewWert = new TextView(this);

            valueCol[i] = cursor.getString(i);//Wert der SQL-Spalte

            // TableRow erstellen
            TableRow tableRow = new TableRow(this);

            textViewSpalte.setText(strCol[i]);
            textViewWert.setText(valueCol[i]);
            textViewSpalte.setTextSize(18);
            textViewWert.setTextSize(18);

            //Die Rows abwechselnd Farblich auslegen für bessere Übersicht
            if (i % 2 == 1) {
                tableRow.setBackgroundColor(Color.WHITE);
            } else tableRow.setBackgroundColor(Color.rgb(155, 211, 90));

            tableRow.addView(textViewSpalte);
            tableRow.addView(textViewWert);


            //Index und Wert der Spalte loggen
            Log.d("INDEX", Integer.toString(i) + " PRON   CURSOR: " + valueCol[i]);

            tableLayout.addView(tableRow);
            tableLayout.setColumnStretchable(0, true);
            tableLayout.setColumnStretchable(1, true);


            /*
                Padding and Margins
             */
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textViewSpalte.getLayoutParams();
            params.setMargins(10, 10, 10, 10);
            textViewSpalte.setLayoutParams(params);
            textViewSpalte.setPadding(10, 10, 10, 10);
            LinearLayout.LayoutParams paramsWert = (LinearLayout.LayoutParams) textViewWert.getLayoutParams();
            paramsWert.setMargins(10, 10, 10, 10);
            textViewWert.setLayoutParams(paramsWert);
            textViewWert.setPadding(10, 10, 10, 10);


        }//end of for

        // Every value has been copied into a view by now, so the cursor and helper can be closed.
        cursor.close();
        myVerbHelper.close();


    }//end of onCreate()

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

}
