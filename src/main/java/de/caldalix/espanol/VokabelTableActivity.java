/*
 * Searches the vocabulary table using the search word and language choice read from
 * SuchVokabelActivity's static fields and radio buttons, then lists the hits in a striped table
 * under a grey header. fillTable builds the query, handles the empty case, writes the header and
 * adds one row per hit through fillRow. When the Spanish radio button is checked, the header and
 * every row put the Spanish column first. Each row keeps its record id in a hidden third cell,
 * which the long-press listener copies into strIDausDatabase before offering the editor.
 */
package de.caldalix.espanol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Lists vocabulary from caldalix_vokabeln for the search word and language chosen in
 * SuchVokabelActivity. Long-pressing a row offers to edit it.
 */
public class VokabelTableActivity extends AppCompatActivity {
    Context context;
    /**
     * Copied in onCreate from SuchVokabelActivity. "*" selects all rows of the chosen language;
     * anything else is used as a prefix.
     */
    static String strSuchWort;
    public static String strIDausDatabase;
    DB_Helper myDB;
    View view;
    TableLayout table = null;
    TableRow tRow = null;
    TextView t1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_vokabel);
        view = this.findViewById(android.R.id.content);
        context = this;
        t1 = findViewById(R.id.textView15);
        strSuchWort = SuchVokabelActivity.strSuchWort;
        t1.setText("Suchwort : "+strSuchWort);
        table = findViewById(R.id.myTable);

        fillTable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu_back; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back_close) {
            finish();
        }


        // Returns true for every item, consuming the event even when it is not the back item.
        return true;
    }

    public void fillTable() {
        // Kept in myDB because the empty-table dialog calls makeNewEntriesVokabeln on it after
        // this method has returned.
        myDB = new DB_Helper(this,"caldalix_vokabeln");
        SQLiteDatabase myDB_1 = myDB.getReadableDatabase();
        // Prefix pattern: "cas" becomes "cas%" and matches "casa", while "*" becomes "%". A "%" or
        // "_" typed into the search word still acts as a LIKE wildcard.
        String suchmuster = strSuchWort + "%";
        Cursor cursor1;
        if(strSuchWort.equals("*")){
            suchmuster = "%";
        }
        String strQuery = "SELECT * FROM caldalix_vokabeln WHERE ";
        String[] selectionArgs = null;

        // This branch is only reached for "*", where suchmuster is always "%", so the quoted literal
        // never holds user text. rawQuery then gets null arguments.
        if(strSuchWort.equals("*")) {
            if (SuchVokabelActivity.radioBoth.isChecked()) {
                strQuery += "deutsch LIKE '"+suchmuster+"' OR spanisch LIKE '"+suchmuster+"' order by  deutsch COLLATE NOCASE asc";
            }

            if (SuchVokabelActivity.radioDE.isChecked()) {
                strQuery += "deutsch LIKE '"+suchmuster+"' order by  deutsch COLLATE NOCASE asc";
            }

            if (SuchVokabelActivity.radioES.isChecked()) {
                strQuery += "spanisch LIKE '"+suchmuster+"' order by spanisch asc";
            }
        }else{
            // For a real search word the pattern is bound through selectionArgs. The
            // both-languages branch assigns the whole query instead of appending, and since it
            // uses the same prefix the result is the same. The German orderings use COLLATE
            // NOCASE, which folds only ASCII letters, while the Spanish ordering compares plainly.
            if (SuchVokabelActivity.radioBoth.isChecked()) {
                strQuery = "SELECT * FROM caldalix_vokabeln WHERE " +
                        "deutsch LIKE ? OR spanisch LIKE ? order by deutsch COLLATE NOCASE asc";
                selectionArgs = new String[]{suchmuster, suchmuster};
            }

            if (SuchVokabelActivity.radioDE.isChecked()) {
                strQuery += "deutsch LIKE ? order by deutsch COLLATE NOCASE asc";
                selectionArgs = new String[]{suchmuster};
            }

            if (SuchVokabelActivity.radioES.isChecked()) {
                strQuery += "spanisch LIKE ? order by spanisch asc";
                selectionArgs = new String[]{suchmuster};
            }
        }
        cursor1 = myDB_1.rawQuery(strQuery, selectionArgs);
        // Zero rows leads to the empty handling below. Any other count, including a single hit, is
        // listed.
        int i1 = cursor1.getCount();

        // Nothing found: for "*" the chosen selection is empty, so the user is offered default
        // data in a dialog that cannot be cancelled. Otherwise only the status line reports the
        // missing word.
        if(i1 == 0) {
            if(strSuchWort.equals("*")){
                t1.setText("Die Datenbank enthält keine Daten!");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Die Datenbank enthält keine Daten!");
                builder.setMessage("Möchten Sie die leere Datenbank mit 'Default-Daten' füllen?");
                builder.setCancelable(false);
                builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the defaults, closes this screen and clicks SuchVokabelActivity's
                        // search button so the search runs again.
                        myDB.makeNewEntriesVokabeln();
                        Toast.makeText(context,"Datenbank wurde mit Defaultwerten gefüllt!",Toast.LENGTH_LONG).show();
                        finish();
                        SuchVokabelActivity.bnSearch.performClick();
                    }
                });
                builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            }else{
                t1.setText("Suchwort ´"+strSuchWort+"´" +" existiert nicht!");
            }
        }else{
            table = findViewById(R.id.myTable);

            TextView tv1= new TextView(this);
            tv1.setBackgroundColor(Color.GRAY);
            tv1.setTextSize(24);
            tv1.setTextColor(Color.WHITE);

            TextView tv2= new TextView(this);
            tv2.setBackgroundColor(Color.GRAY);
            tv2.setTextSize(24);
            tv2.setTextColor(Color.WHITE);


            TextView tv5 = new TextView(this);
            tv5.setBackgroundColor(Color.GRAY);
            tv5.setTextSize(0);
            tv5.setTextColor(Color.WHITE);

            tv1.setText("Deutsch");
            tv2.setText("Español");
            tv5.setText("");
            tv1.setGravity(Gravity.CENTER);
            tv2.setGravity(Gravity.CENTER);

            tRow = new TableRow(this);

            // With the Spanish radio button checked, "Español" comes first; fillRow uses the same
            // test so header and data columns line up. The empty tv5 cell gives the header a third
            // column above the hidden id cells.
            if(SuchVokabelActivity.radioES.isChecked()) {
                tRow.addView(tv2);
                tRow.addView(tv1);
            }else{
                tRow.addView(tv1);
                tRow.addView(tv2);
            }

            tRow.addView(tv5);

            table.setColumnStretchable(0,true);
            table.setColumnStretchable(1,true);

            tRow.setBackgroundColor(Color.GRAY);
            // These casts work only after addView. Until a view has a parent, getLayoutParams
            // returns null; inside a TableRow it holds TableRow.LayoutParams, a subclass of
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv1.getLayoutParams();
            params.setMargins(10, 10, 10, 10);
            tv1.setLayoutParams(params);
            tv1.setPadding(10, 10, 10, 10);

            params = (LinearLayout.LayoutParams) tv2.getLayoutParams();
            params.setMargins(10, 10, 10, 10);
            tv2.setLayoutParams(params);
            tv2.setPadding(10, 10, 10, 10);

            params = (LinearLayout.LayoutParams) tv5.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            tv5.setLayoutParams(params);
            tv5.setPadding(0, 0, 0, 0);


            table.addView(tRow);

            if (cursor1.moveToFirst()) {
                int counthis = 0;
                do {
                    TableRow row = new TableRow(this);
                    // Columns by position from SELECT *: 0 id, 1 Spanish, 2 German.
                    String buch_id = cursor1.getString(0),
                            Vokabel_Spanisch = cursor1.getString(1),
                            Vokabel_Deutsch = cursor1.getString(2);
                    if(counthis%2!=0) {
                        row.setBackgroundColor(Color.rgb(155, 211, 90));
                    }else{
                        row.setBackgroundColor(Color.WHITE);
                    }
                    // In the Spanish case the arguments are passed swapped, so inside fillRow
                    // vok_de holds the Spanish word and vok_es holds the German one.
                    if(SuchVokabelActivity.radioES.isChecked()) {
                        fillRow(row,counthis,buch_id, Vokabel_Spanisch,Vokabel_Deutsch);
                    }else {
                        fillRow(row, counthis, buch_id, Vokabel_Deutsch, Vokabel_Spanisch);
                    }
                    table.addView(row);
                    counthis++;
                } while (cursor1.moveToNext());
                // The count is appended for "*" and for more than one hit. A single hit shows just
                // the search word.
                String strStatus = "Suchwort: '"+strSuchWort+"'   ";
                if(strSuchWort.equals("*")) {
                    strStatus += "gef. Worte:"+i1;
                }else if(i1 != 1){
                    strStatus += "Anzahl=" + i1;
                }
                t1.setText(strStatus);
            }
        }
        // Both close calls run on every path, including the empty case after the dialog has been
        // shown.
        cursor1.close();
        myDB_1.close();
    }


    /**
     * Builds one row whose children are first text, second text, then the hidden id; the
     * long-press listener relies on the id being child 2. In the Spanish case vok_de holds Spanish
     * and vok_es German, so tv1 gets German and tv2 gets Spanish, and tv2 is added first.
     * Otherwise tv1 (German) comes before tv2 (Spanish).
     */
    public void fillRow(TableRow tRow,int counthis, String buch_id, String vok_de, String vok_es){
        TextView tv1= new TextView(this);

        // Odd counters (1, 3, ...) get green rgb(155, 211, 90) and even ones get white, matching
        // the row background set in fillTable.
        if(counthis%2!=0) {
            tv1.setBackgroundColor(Color.rgb(155, 211, 90));
        }else{
            tv1.setBackgroundColor(Color.WHITE);
        }
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(16);
        tv1.setText(vok_de);

        TextView tv2= new TextView(this);
        if(counthis%2!=0) {
            tv2.setBackgroundColor(Color.rgb(155, 211, 90));
        }else{
            tv2.setBackgroundColor(Color.WHITE);
        }
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(16);
        tv2.setText(vok_es);

        // invisible column holding the record id
        TextView tv5 = new TextView(this);
        tv5.setTextSize(0);

        // The text colour equals the background colour, and with text size 0 and width 0 the id
        // stays unseen while getText can still read it.
        if(counthis%2!=0) {
            tv5.setBackgroundColor(Color.rgb(155, 211, 90));
            tv5.setTextColor(Color.rgb(155, 211, 90));
        }else{
            tv5.setBackgroundColor(Color.WHITE);
            tv5.setTextColor(Color.WHITE);
        }
        tv5.setText(buch_id);

        if(SuchVokabelActivity.radioES.isChecked()) {
            tv1.setText(vok_es);
            tv2.setText(vok_de);
            tRow.addView(tv2);
            tRow.addView(tv1);
        }else {
            tv1.setText(vok_de);
            tv2.setText(vok_es);
            tRow.addView(tv1);
            tRow.addView(tv2);
        }
        tRow.addView(tv5);

        tRow.setOnLongClickListener(tablerowOnClickListener);
        tRow.setClickable(true);

        // Layout params are changed only here, after the cells were added to the row, because
        // before addView they are null.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv1.getLayoutParams();
        params.setMargins(5, 5, 5, 5);

        params = (LinearLayout.LayoutParams) tv1.getLayoutParams();
        params.setMargins(5, 5, 5, 5);
        tv1.setLayoutParams(params);
        tv1.setPadding(5, 5, 5, 5);

        params = (LinearLayout.LayoutParams) tv2.getLayoutParams();
        params.setMargins(5, 5, 5, 5);
        tv2.setLayoutParams(params);
        tv2.setPadding(5, 5, 5, 5);

        params = (LinearLayout.LayoutParams) tv5.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        tv5.setLayoutParams(params);
        tv5.setWidth(0);
        tv5.setPadding(0, 0, 0, 0);

    }


    /**
     * On a long press the row turns yellow, its two text cells turn red, and the hidden id in
     * child 2 goes to strIDausDatabase. The confirmation shows the first and second cells in their
     * displayed order. "Ja" opens the vocabulary editor, clears the table and closes this screen.
     * "Nein" closes it and clicks SuchVokabelActivity's search button to run the search again.
     */
    private View.OnLongClickListener tablerowOnClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            TableRow row=(TableRow) view;
            row.setBackgroundColor(Color.YELLOW);
            TextView thirdColumn = (TextView) row.getChildAt(2);
            TextView secondColumn = (TextView) row.getChildAt(1);
            TextView firstColumn = (TextView) row.getChildAt(0);

            secondColumn.setTextColor(Color.RED);
            firstColumn.setTextColor(Color.RED);

            strIDausDatabase = thirdColumn.getText().toString();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Selektierten Datensatz bearbeiten?");
            builder.setMessage("Möchten Sie den ausgewählten Eintrag\r\n\r\n"+firstColumn.getText()+" / "+secondColumn.getText()+"\r\n\r\nbearbeiten?");
            builder.setCancelable(false);
            builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(VokabelTableActivity.this, editVokabelActivity.class);
                    startActivity(intent);
                    table.removeAllViews();
                    finish();
                }
            });
            builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    SuchVokabelActivity.bnSearch.performClick();
                }
            });
            builder.show();


            return true;
        }
    };

}
