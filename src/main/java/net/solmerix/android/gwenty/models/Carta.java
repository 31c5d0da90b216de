/*
 * Abstract base of the card classes. It holds the shared card fields, turns effect codes into
 * localized names and descriptions through MainActivity.activity, and builds a display title from
 * a prefix given by each subclass. It also converts a card to and from one delimited string.
 * serializza writes nine fields in a fixed order, each followed by DEL, and deserializza reads
 * them back in that same order, picking the subclass from the stored class name. Fields outside
 * the string, such as valoretmp, temp and agilesoldato, come back at their defaults.
 */
package net.solmerix.android.gwenty.models;

import java.util.Random;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;

public abstract class Carta {
    private static final String DEBUG_TAG = "GWENTY-CARTA";
    /**
     * Field separator. Each field ends at the first match, so a stored value that contains this
     * sequence would shift every later field when it is read back.
     */
    private static String DEL = "|*|";

    public int tipodicarta; // per effetti meteo, 0:sole , 1:ghiaccio,  2:vento, 3:pioggia, 4:luna piena
    public int effettospeciale; //per effetti speciali carte,
    // 1:fratellanza, 2:pronto soccorso, 3:steroidi, 4:inganno, 5:agile, 6:carica, 7:fiamme dell'inferno,
    // 8:grido di guerra, 9:sempre presente, 10:scruta

    public String risorsainterna ="";

    public int tipomazzo; // tipo mazzo 0:NINJA   1:CAVALIERI   2:MOSTRI   3:SUPEROEROI
    public String titolo;
    public String frasecarta;
    public int valore; //potenza della carta
    public int valoretmp;
    public boolean selezionata;
    public boolean cartaspeciale;

    public boolean temp=false;
    public boolean agilesoldato =false;
    public abstract String getResourceCarta ();

    /**
     * Maps effettospeciale codes 1 to 10 to their localized description, and any other code, 0
     * included, to an empty string; subclasses may override this with their own mapping.
     */
    public String effettospeciale() {
        String testo = "";
        switch (effettospeciale) {
            case 1: testo = MainActivity.activity.getString(R.string.fratellanza_desc);
                break;
            case 2: testo = MainActivity.activity.getString(R.string.pronto_soccorso_desc);
                break;
            case 3: testo = MainActivity.activity.getString(R.string.steroidi_desc);
                break;
            case 4: testo = MainActivity.activity.getString(R.string.inganno_desc);
                break;
            case 5: testo = MainActivity.activity.getString(R.string.agile_desc);
                break;
            case 6: testo = MainActivity.activity.getString(R.string.carica_desc);
                break;
            case 7: testo = MainActivity.activity.getString(R.string.fiamme_dell_inferno_desc);
                break;
            case 8: testo = MainActivity.activity.getString(R.string.grido_di_guerra_desc);
                break;
            case 9: testo = MainActivity.activity.getString(R.string.sempre_presente_desc);
                break;
            case 10: testo = MainActivity.activity.getString(R.string.scruta_desc);
                break;
            default: testo = "";
                break;
        }
        return testo;
    }

    /**
     * Random id from 0 to 1092092 given to each new card; deserializza replaces it with the stored
     * id.
     */
    public int idCartaUtente = new Random().nextInt(1092093);

    /**
     * Rebuilds a card from serializza output by cutting the text up to the next DEL and then
     * dropping that text plus the separator. A missing separator makes substring throw, and a
     * non-numeric number field makes parseInt throw.
     */
    public static Carta deserializza(String stringifiedCarta)
    {
        // Used when the stored class name matches none of the classes below; its constructor sets
        // cartaspeciale, but the parsed value overwrites it later.
        Carta obj = new CartaMagia();
        int index = 0;

        // The assignment inside substring stores the separator position in index, which the next
        // line uses to drop the id and the separator.
        int codcarta = Integer.parseInt(stringifiedCarta.substring(index, index = stringifiedCarta.indexOf(DEL)));
        stringifiedCarta = stringifiedCarta.substring(index + DEL.length());

        String classname = stringifiedCarta.substring(0, index = stringifiedCarta.indexOf(DEL));
        stringifiedCarta = stringifiedCarta.substring(index + DEL.length());
        // A short class name gets the app package name plus ".models." in front, so it can be
        // compared with the full names from getClass().getName().
        if(classname.indexOf(MainActivity.activity.getPackageName())<0)
            classname = MainActivity.activity.getPackageName() + ".models." + classname;
        if(classname.equals(CartaArciere.class.getName()))
            obj = new CartaArciere();
        else if(classname.equals(CartaSoldato.class.getName()))
            obj = new CartaSoldato();
        else if(classname.equals(CartaTrabucco.class.getName()))
            obj = new CartaTrabucco();
        else if(classname.equals(CartaMagia.class.getName()))
            obj = new CartaMagia();
        else if(classname.equals(CartaRaddoppio.class.getName()))
            obj = new CartaRaddoppio();
        else if(classname.equals(CartaSpeciale.class.getName()))
            obj = new CartaSpeciale();
        else if(classname.equals(CartaRegnante.class.getName()))
            obj = new CartaRegnante();

        obj.idCartaUtente = codcarta;


        obj.valore = Integer.parseInt(stringifiedCarta.substring(0, index = stringifiedCarta.indexOf(DEL)));
        stringifiedCarta = stringifiedCarta.substring(index + DEL.length());

        // parseBoolean yields true only for the text true, ignoring case, and false for anything
        // else.
        obj.cartaspeciale = Boolean.parseBoolean(stringifiedCarta.substring(0, index = stringifiedCarta.indexOf(DEL)));
        stringifiedCarta = stringifiedCarta.substring(index + DEL.length());

        obj.tipodicarta = Integer.parseInt(stringifiedCarta.substring(0, index = stringifiedCarta.indexOf(DEL)));
        stringifiedCarta = stringifiedCarta.substring(index + DEL.length());

        obj.effettospeciale = Integer.parseInt(stringifiedCarta.substring(0, index = stringifiedCarta.indexOf(DEL)));
        stringifiedCarta = stringifiedCarta.substring(index + DEL.length());

        obj.selezionata = Boolean.parseBoolean(stringifiedCarta.substring(0, index = stringifiedCarta.indexOf(DEL)));
        stringifiedCarta = stringifiedCarta.substring(index + DEL.length());

        obj.tipomazzo = Integer.parseInt(stringifiedCarta.substring(0, index = stringifiedCarta.indexOf(DEL)));
        stringifiedCarta = stringifiedCarta.substring(index + DEL.length());

        // The last field is optional: with an empty risorsainterna the remainder is just "|*|",
        // DEL sits at index 0, the test fails and the default empty string stays.
        if(stringifiedCarta.indexOf(DEL)>0)
            obj.risorsainterna = stringifiedCarta.substring(0, index = stringifiedCarta.indexOf(DEL));

        return obj;
    }

    public String nomi_effettospeciale()
    {

        if (effettospeciale ==1) {return MainActivity.activity.getString(R.string.fratellanza_nome);
        } else if (effettospeciale ==2) {return MainActivity.activity.getString(R.string.pronto_soccorso_nome);
        } else if (effettospeciale ==3) {return MainActivity.activity.getString(R.string.steroidi_nome);
        } else if (effettospeciale ==4) {return MainActivity.activity.getString(R.string.inganno_nome);
        } else if (effettospeciale ==5) {return MainActivity.activity.getString(R.string.agile_nome);
        } else if (effettospeciale ==6) {return MainActivity.activity.getString(R.string.carica_nome);
        } else if (effettospeciale ==7) {return MainActivity.activity.getString(R.string.fiamme_dell_inferno_nome);
        } else if (effettospeciale ==8) {return MainActivity.activity.getString(R.string.grido_guerra_nome);
        } else if (effettospeciale ==9) {return MainActivity.activity.getString(R.string.sempre_presente_nome);
        } else if (effettospeciale ==10) {return MainActivity.activity.getString(R.string.scruta_nome);
        } else {return "";}
    }

    public abstract String titolocarta ();


    /**
     * A special card replaces the prefix with the eroe text, then adds the effect name and a
     * space. A normal card keeps the prefix only when effettospeciale is 0; otherwise the effect
     * name replaces it. valore is appended last, e.g. a normal card with prefix "X ", effect 0 and
     * valore 4 gives "X 4".
     */
    public String titolocarta (String testo){
        if (cartaspeciale) {testo = MainActivity.activity.getString(R.string.eroe);
            if (effettospeciale >0){ testo += nomi_effettospeciale() + " ";}
        } else {if (effettospeciale >0){ testo = nomi_effettospeciale() + " ";}
        }
        return testo + valore;
    }

    /**
     * Order here must match the read order in deserializza: id, full class name, valore,
     * cartaspeciale, tipodicarta, effettospeciale, selezionata, tipomazzo, risorsainterna.
     */
    public String serializza()
    {
        return idCartaUtente + DEL + getClass().getName() + DEL + valore + DEL + cartaspeciale + DEL + tipodicarta + DEL
                + effettospeciale + DEL + selezionata + DEL + tipomazzo + DEL + risorsainterna + DEL;
    }
}
