/*
 * Creates and fills one SQLite table whose name is the database name, and that name picks one of
 * two column layouts: a vocabulary pair with an optional IME value, or a verb with six conjugated
 * forms. The add methods open the writable database, which runs onCreate on first use, and insert
 * one row each. The seed methods call them for a fixed word list. Upgrade, downgrade and
 * eraseDatabase all drop the table and call onCreate again, so every one of them leaves the table
 * empty.
 */
package de.caldalix.espanol;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens one SQLite database whose only table has the same name as the database. Only the name
 * "caldalix_vokabeln" selects the vocabulary schema; every other name gets the verb schema.
 */
public class DB_Helper extends SQLiteOpenHelper
{
    /**
     * Verb columns are the German infinitive, the Spanish infinitive, then the six conjugated
     * forms in the order addVerb takes them as person1 to person6. onCreate makes all of them NOT
     * NULL.
     */
    private static final String verbenCol1 = "deutsch";
    private static final String verbenCol2 = "spanisch";
    private static final String verbenCol3 = "Person1";
    private static final String verbenCol4 = "Person2";
    private static final String verbenCol5 = "Person3";
    private static final String verbenCol6 = "Person4";
    private static final String verbenCol7 = "Person5";
    private static final String verbenCol8 = "Person6";

    /**
     * Here Spanish comes first while the verb layout puts German first, so addVokabel and addVerb
     * take their first two arguments in opposite order. IME is the only column of either layout
     * that may be null.
     */
    private static final String vokabelnCol1 = "spanisch";
    private static final String vokabelnCol2 = "deutsch";
    private static final String vokabelnCol3 = "IME";

    /**
     * Each helper keeps its own table name for onCreate, inserts and drops.
     */
    private String strTable = null;

    private static final String TAG = "DatabaseHelper";

    public DB_Helper myHelper = null;
    /**
     * Holds the statement last built by onCreate. It is rebuilt from strTable on every call, so it
     * only reflects the most recent schema choice.
     */
    private String strCreateTable = null;

    public DB_Helper(Context context, String strName)
    {
        // Database file and table share strName. The version is fixed at 1, so onUpgrade or
        // onDowngrade only run when an existing file carries another version number.
        super(context, strName, null, 1);
        // Set before any database is opened, because onCreate, the add methods and the drops all
        // read it.
        strTable = strName;
    }

    @Override
    public void onUpgrade ( SQLiteDatabase db, int iOldVersion, int iNewVersion)
    {
        // No migration takes place: every stored row is lost and the table comes back empty.
        String str = "DROP TABLE IF EXISTS " + strTable;
        db.execSQL(str);
        onCreate(db);
    }

    @Override
    public void onDowngrade ( SQLiteDatabase db, int iOldVersion, int iNewVersion)
    {
        // Overriding this is required because the default SQLiteOpenHelper downgrade throws. Here
        // a downgrade discards all rows, just as an upgrade does.
        String str = "DROP TABLE IF EXISTS " + strTable;
        db.execSQL(str);
        onCreate(db);
    }

    @Override
    public void onCreate (SQLiteDatabase db)
    {
        // There is no IF NOT EXISTS, so execSQL throws if the table already exists. This is why
        // every caller other than the first open drops the table first.
        strCreateTable = "CREATE TABLE " + strTable;
        // The match is exact and case-sensitive. For example, "Caldalix_vokabeln" falls through to
        // the verb layout.
        if(strTable.contentEquals("caldalix_vokabeln")) {
            // AUTOINCREMENT keeps _id values from being reused, even after rows are deleted or the
            // last row is removed.
            strCreateTable += " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + vokabelnCol1 + " VARCHAR(100) NOT NULL, "
                    + vokabelnCol2 + " VARCHAR(100) NOT NULL, "
                    + vokabelnCol3 + " VARCHAR(100))";
        } else {
            // All eight verb columns are required, so a verb row cannot be stored without every
            // person form.
            strCreateTable += " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + verbenCol1 + " VARCHAR(100) NOT NULL, "
                    + verbenCol2 + " VARCHAR(100) NOT NULL, "
                    + verbenCol3 + " VARCHAR(100) NOT NULL, "
                    + verbenCol4 + " VARCHAR(100) NOT NULL, "
                    + verbenCol5 + " VARCHAR(100) NOT NULL, "
                    + verbenCol6 + " VARCHAR(100) NOT NULL, "
                    + verbenCol7 + " VARCHAR(100) NOT NULL, "
                    + verbenCol8 + " VARCHAR(100) NOT NULL)";
        }

        db.execSQL(strCreateTable);
    }

    /**
     * closes the database
     */
    @Override
    public synchronized void close ()
    {
        // Closes a helper held in myHelper before this helper's own connection. Clearing the field
        // means a second close() does not reach it again.
        if (myHelper != null) {
            myHelper.close();
            myHelper = null;
        }
        // Closes the database this helper opened, if one is open.
        super.close();

    }


    /**
     * Inserts one row and reports whether it was stored. Insert returns -1 when spanisch or
     * deutsch is null, because of NOT NULL, and also on a verb-layout table, which has no IME
     * column. Nothing checks for existing rows, so the same arguments given twice produce two
     * rows.
     */
    public boolean addVokabel(String spanisch, String deutsch, String ime) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();

    contentValues.put(vokabelnCol1, spanisch);
    contentValues.put(vokabelnCol2, deutsch);
    contentValues.put(vokabelnCol3, ime);

    // Logs the values exactly as they are passed, before the insert outcome is known.
    Log.d(TAG, "addData : Adding " + spanisch + ", " + deutsch + ", " + ime + " to " + strTable);

    // A null nullColumnHack is fine here because contentValues always holds three keys.
    long result = db.insert(strTable, null, contentValues);

    // SQLiteDatabase.insert returns -1 on failure and otherwise the new row id, which equals _id
    // for this INTEGER PRIMARY KEY.
    return result != -1;
}

    /**
     * Arguments map in order onto the eight verb columns. A null in any of them, or a helper whose
     * table has the vocabulary layout, makes the insert fail and the method return false.
     */
    public boolean addVerb(String deutsch, String spanisch, String person1,
                           String person2, String person3, String person4,
                           String person5, String person6) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(verbenCol1, deutsch);
        contentValues.put(verbenCol2, spanisch);
        contentValues.put(verbenCol3, person1);
        contentValues.put(verbenCol4, person2);
        contentValues.put(verbenCol5, person3);
        contentValues.put(verbenCol6, person4);
        contentValues.put(verbenCol7, person5);
        contentValues.put(verbenCol8, person6);

        Log.d(TAG, "addData : Adding " + deutsch + ", " + spanisch + ", "
                + person1 + ", " + person2 + ", "
                + person3 + ", " + person4 + ", "
                + person5 + ", " + person6 + " to " + strTable);

        // The outcome is read the same way as in addVokabel: any value other than -1 is the new
        // _id.
        long result = db.insert(strTable, null, contentValues);

        return result != -1;
    }

    /**
     * Inserts three verbs and ignores each result, so a failed insert goes unnoticed. Each call
     * adds three more rows: two calls on a fresh table give six rows with _id 1 to 6.
     */
    public void makeNewEntriesVerben() {
        // trinken
        addVerb("trinken", "beber", "yo bebo", "tú bebes", "él/la bebe",
                "nosotros bebemos", "vosotros bebéis", "ellos/ellas beben");
        // essen
        addVerb("essen", "comer", "yo como", "tú comes", "él/la come",
                "nosotros comemos", "vosotros coméis", "ellos/ellas comen");
        // laufen
        addVerb("laufen", "correr", "yo corro", "tú corres", "él/la corre",
                "nosotros corremos", "vosotros corréis", "ellos/ellas corren");
    }

    /**
     * Every entry passes an empty string, not null, as IME. Text is stored exactly as written,
     * since nothing trims it, so a value such as "Hering, der " keeps its trailing space. Like the
     * verb seed, each call appends the whole list again.
     */
    public void makeNewEntriesVokabeln() {

        addVokabel("pescado, el", "Fisch, der", "");
        addVokabel("pollo, el", "Huhn, das", "");
        addVokabel("gallina, la", "Henne, die", "");
        addVokabel("raton, el", "Maus, die", "");
        addVokabel("rata, el", "Ratte, die", "");
        addVokabel("cangrejo, el", "Krabbe, die", "");
        addVokabel("atun, el", "Thunfisch, der", "");
        addVokabel("arenque, el", "Hering, der ", "");
        addVokabel("salmón, el", "Lachs, der ", "");

        addVokabel("conejo, la", "Hase, der", "");
        addVokabel("coneja, el", "Häsin, die", "");
        addVokabel("oso, el", "Bär, der", "");
        addVokabel("burro, el", "Esel, der", "");
        addVokabel("tortuga, la", "Schildkröte, die", "");
        addVokabel("elefante, el", "Elefant, der", "");
        addVokabel("cerdo, el", "Schwein, das", "");
        addVokabel("mono, el", "Affe, der", "");

        addVokabel("pájaro, el", "Vogel, der", "");
        addVokabel("pato, el", "Ente, die", "");
        addVokabel("vaca, la", "Kuh, die", "");
        addVokabel("ganado, el", "Rinder, die", "");
        addVokabel("toro, el", "Stier, der", "");
        addVokabel("caballo, el", "Pferd, das", "");

        addVokabel("leon, el", "Löwe, der", "");
        addVokabel("leona, la", "Löwin, die", "");
        addVokabel("gato, el", "Kater, der", "");
        addVokabel("gata, la", "Katze, die", "");
        addVokabel("lince, el", "Luchs, der", "");
        addVokabel("perro, el", "Hund, der", "");
        addVokabel("perra, la", "Hündin, die", "");
        addVokabel("zorro, el", "Fuchs, der ", "");

        addVokabel("verdura, la", "Gemüse, das", "");
        addVokabel("fruta, la", "Obst, das", "");
        addVokabel("fresa, la", "Erdbeere, die", "");
        addVokabel("naranja, la", "Orange, die", "");
        // This is a second row for the same Spanish word. The table has no unique constraint, so
        // "naranja, la" ends up with two German meanings.
        addVokabel("naranja, la", "Apfelsine, die", "");
        addVokabel("limon, el", "Zitrone, die", "");
        addVokabel("manzana, la ", "Apfel der", "");
        addVokabel("pera, la", "Birne, die", "");
        addVokabel("papa, la", "Kartoffel, die", "");
        addVokabel("patata, la", "Kartoffel, die", "");
        addVokabel("cebolla, la", "Zwiebel, die", "");

        addVokabel("ensalada, la", "Salat, der", "");
        addVokabel("leche, la", "Milch, die", "");
        addVokabel("tomate, el", "Tomate, die", "");
        addVokabel("arroz, el", "Reis, der", "");
        addVokabel("salami, el", "Salami, die", "");
        addVokabel("pan, el", "Brot, das", "");
        addVokabel("jamon, el", "Schinken, der", "");

        addVokabel("queso, el", "Käse, der", "");
        addVokabel("huevo, el", "Ei, das", "");
        addVokabel("mantequilla, la", "Butter, die", "");
        addVokabel("pepino, el", "Gurke, die", "");

        addVokabel("sal, la", "Salz, das", "");
        addVokabel("pimienta, la", "Pfeffer, der", "");
        addVokabel("azucar, la", "Zucker, der", "");

        addVokabel("vino, el", "Wein , der", "");
        addVokabel("salchicha, la", "Wurst , die", "");
        addVokabel("sopa, la", "Suppe, die", "");
        addVokabel("pasta, la", "Nudeln, die", "");

        addVokabel("carne, el", "Fleisch, das", "");
        addVokabel("jugo, el", "Saft, der", "");
        addVokabel("comida, la", "Essen, das", "");
        addVokabel("salsa, la", "Soße, die", "");
        addVokabel("emparedado, el", "Sandwich, das", "");

        addVokabel("té, el", "Tee, der", "");
        addVokabel("galleta, la", "Keks, der", "");

        addVokabel("desayuno, el", "Frühstück, das ", "");
        addVokabel("almuerzo, el", "Mittagessen, das", "");
        addVokabel("cena, la", "Abendessen, das ", "");

        addVokabel("habitación, la", "Hotelzimmer, das", "");
        addVokabel("menú, el", "Speisekarte, die", "");
        addVokabel("carta, la", "Speisekarte, die", "");
        addVokabel("factura, la", "Rechnung, die", "");
        addVokabel("camarero, el", "Kellner, der", "");
        addVokabel("mesero, el", "Kellner, der", "");
        addVokabel("garzón, el", "Kellner, der", "");
        addVokabel("llave, la", "Schlüssel, der", "");

        addVokabel("abuelo, el", "Großvater, der", "");
        // The same Spanish word is again stored twice, each time with a different German
        // equivalent.
        addVokabel("abuelo, el", "Opa, der", "");
        addVokabel("abuela, la", "Großmutter, die", "");
        addVokabel("abuela, la", "Oma, die", "");
        addVokabel("mujer, la", "Frau, die", "");
        addVokabel("hombre, el", "Mann, der", "");
        addVokabel("padre, el", "Vater, der ", "");
        addVokabel("madre, la", "Mutter, die", "");

        addVokabel("muchacha, la", "Mädchen, das", "");
        addVokabel("chico, el", "Junge, der", "");
        addVokabel("niño, el", "Junge, der", "");
        addVokabel("chica, la", "Mädchen, das", "");
        addVokabel("niña, la", "Mädchen, das", "");

        addVokabel("vegetariano, el", "Vegetarier, der", "");
        addVokabel("vegetariana, la", "Vegetarierin, die", "");

        addVokabel("numero, el", "Zahl, die", "");
        addVokabel("nombre, el", "Name, der", "");

        addVokabel("libro, el", "Buch, das", "");
        addVokabel("diario, el", "Zeitung, die", "");
        addVokabel("carta, la", "Brief, der", "");

        // Adjectives carry no article. Masculine and feminine forms are separate rows, told apart
        // by (m) and (f) in the German column.
        addVokabel("negro", "schwarz (m)", "");
        addVokabel("negra", "schwarz (f)", "");
        addVokabel("blanco", "weiß (m)", "");
        addVokabel("blanca", "weiß (f)", "");
        addVokabel("azul", "blau", "");
        addVokabel("rojo", "rot (m)", "");
        addVokabel("roja", "rot (f)", "");
        addVokabel("amarillo / flavo", "gelb", "");
        addVokabel("verde", "grün", "");
        addVokabel("marrón", "braun", "");
        addVokabel("rosa", "rosa", "");

    }


    /**
     * - the method drops the existing database table and creates a new one
     * @param db not used; the readable database of this helper is used instead
     */
    public void eraseDatabase (SQLiteDatabase db)
    {
        // Reassigning the parameter only changes the local variable. The caller's reference stays
        // as it was.
        db = this.getReadableDatabase();
        String strDrop = "DROP TABLE IF EXISTS " + strTable;
        // Dropping first is needed because onCreate's CREATE TABLE would fail on an existing
        // table. The rebuilt table is empty, and its layout again depends only on strTable.
        db.execSQL(strDrop);
        onCreate(db);
    }
}
