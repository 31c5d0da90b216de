/*
 * Holds game-wide static state and the helpers that save and restore it. Most getters and setters
 * pair a string-resource key with Preferences, catch any exception, and return a default or a
 * false success flag. Decks, finished objective ids and unlocked rulers are stored as strings in
 * which each entry is followed by the "|!|" separator, and the matching parse methods split them
 * back. buildFactions and buildLeaders combine the stored level, the selected card counts and the
 * stored rulers list to decide which factions and leaders are available. buildLevel maps a level
 * number to its CPU opponent, gold reward and boss flag, and computeScore totals a row of cards
 * using the filter and count helpers.
 */
package net.solmerix.android.gwenty.storage;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.cpu.OpponentCpu;
import net.solmerix.android.gwenty.cpu.CpuDeckOne;
import net.solmerix.android.gwenty.cpu.CpuDeckTwo;
import net.solmerix.android.gwenty.cpu.CpuDeckThree;
import net.solmerix.android.gwenty.cpu.CpuLevel16;
import net.solmerix.android.gwenty.cpu.CpuLevel17;
import net.solmerix.android.gwenty.cpu.CpuLevel18;
import net.solmerix.android.gwenty.cpu.CpuDeckRegent2;
import net.solmerix.android.gwenty.cpu.CpuDeckRegent3A;
import net.solmerix.android.gwenty.cpu.CpuDeckRegent3B;
import net.solmerix.android.gwenty.cpu.CpuDeckOne2;
import net.solmerix.android.gwenty.cpu.CpuDeckTwo2;
import net.solmerix.android.gwenty.cpu.CpuDeckThree2;
import net.solmerix.android.gwenty.cpu.CpuDeckOne3;
import net.solmerix.android.gwenty.cpu.CpuDeckTwo3;
import net.solmerix.android.gwenty.cpu.CpuRegnanteCavalieriDeck;
import net.solmerix.android.gwenty.cpu.CpuLevel28;
import net.solmerix.android.gwenty.cpu.CpuLevel29;
import net.solmerix.android.gwenty.cpu.CpuLevel30;
import net.solmerix.android.gwenty.cpu.CpuLevel31;
import net.solmerix.android.gwenty.cpu.CpuLevel32;
import net.solmerix.android.gwenty.cpu.CpuLevel33;
import net.solmerix.android.gwenty.cpu.CpuLevel34;
import net.solmerix.android.gwenty.cpu.CpuLevel35;
import net.solmerix.android.gwenty.cpu.CpuLevel36;
import net.solmerix.android.gwenty.cpu.CpuLevel37;
import net.solmerix.android.gwenty.cpu.CpuLevel38;
import net.solmerix.android.gwenty.cpu.CpuLevel39;
import net.solmerix.android.gwenty.cpu.CpuLevel40;
import net.solmerix.android.gwenty.cpu.CpuLevel41;
import net.solmerix.android.gwenty.cpu.CpuLevel42;
import net.solmerix.android.gwenty.cpu.CpuLevel43;
import net.solmerix.android.gwenty.cpu.CpuLevel44;
import net.solmerix.android.gwenty.cpu.CpuLevel45;
import net.solmerix.android.gwenty.cpu.CpuLevel46;
import net.solmerix.android.gwenty.cpu.CpuLevel47;
import net.solmerix.android.gwenty.cpu.CpuLevel48;
import net.solmerix.android.gwenty.cpu.CpuLevel49;
import net.solmerix.android.gwenty.cpu.CpuLevel50;
import net.solmerix.android.gwenty.cpu.CpuLevel51;
import net.solmerix.android.gwenty.cpu.CpuLevel52;
import net.solmerix.android.gwenty.cpu.CpuLevel53;
import net.solmerix.android.gwenty.cpu.CpuLevel54;
import net.solmerix.android.gwenty.cpu.CpuLevel55;
import net.solmerix.android.gwenty.cpu.CpuLevel56;
import net.solmerix.android.gwenty.cpu.CpuLevel57;
import net.solmerix.android.gwenty.cpu.CpuLevel58;
import net.solmerix.android.gwenty.cpu.CpuLevel59;
import net.solmerix.android.gwenty.cpu.CpuLevel60;
import net.solmerix.android.gwenty.cpu.CpuDeckFull;
import net.solmerix.android.gwenty.cpu.CpuDeckLite;
import net.solmerix.android.gwenty.cpu.CpuDeckPassato;
import net.solmerix.android.gwenty.cpu.CpuLevel75;
import net.solmerix.android.gwenty.cpu.CpuLevel76;
import net.solmerix.android.gwenty.cpu.CpuLevel2;
import net.solmerix.android.gwenty.cpu.CpuLevel3;
import net.solmerix.android.gwenty.cpu.CpuLevel4;
import net.solmerix.android.gwenty.cpu.CpuLevel5;
import net.solmerix.android.gwenty.cpu.CpuDeckOne4;
import net.solmerix.android.gwenty.cpu.CpuDeckTwo4;
import net.solmerix.android.gwenty.cpu.CpuDeckThree3;
import net.solmerix.android.gwenty.cpu.CpuDeckOne5;
import net.solmerix.android.gwenty.cpu.CpuDeckTwo5;
import net.solmerix.android.gwenty.cpu.CpuDeckThree4;
import net.solmerix.android.gwenty.cpu.CpuStarterDeck;
import net.solmerix.android.gwenty.objectives.Level7Objective;
import net.solmerix.android.gwenty.objectives.Level14Objective;
import net.solmerix.android.gwenty.objectives.Level21Objective;
import net.solmerix.android.gwenty.objectives.Level28Objective;
import net.solmerix.android.gwenty.objectives.Level35Objective;
import net.solmerix.android.gwenty.objectives.Level42Objective;
import net.solmerix.android.gwenty.objectives.Level49Objective;
import net.solmerix.android.gwenty.objectives.Level56Objective;
import net.solmerix.android.gwenty.objectives.Level63Objective;
import net.solmerix.android.gwenty.objectives.Level70Objective;
import net.solmerix.android.gwenty.objectives.Level77Objective;
import net.solmerix.android.gwenty.objectives.GemBalanceObjective;
import net.solmerix.android.gwenty.objectives.UnflaggedObjective;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.Cpu;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.models.Livello;
import net.solmerix.android.gwenty.models.Obbiettivi;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.models.RispostaInfo;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

/**
 * Every member is static, so the fields below are one shared copy that every caller in the process
 * reads and writes.
 */
public class GameDataStore {
    public static boolean sessionEnabled=true;
	public static Cpu cpu;
	/**
	 * getPrefLevel overwrites this with the stored level each time it runs. buildLevel's parameter
	 * of the same name shadows it inside that method.
	 */
	public static int currentLevel=0;
	
	public static Carta currentCard;
	
	public static boolean modified=false;
	public static boolean busy=false;
	
	/**
	 * Starts as an empty list rather than null, so it can be iterated before anything fills it.
	 */
	public static List<Carta> cards=new ArrayList<Carta>();
	public static int limit=99;
	public static boolean updated=false;
	public static boolean paused=false;
	
	public static String text="";
	
	
	/**
	 * Splits the stored time on ":", so "20:30" yields {"20","30"}. When nothing is stored, 10:00
	 * is the default handed to Preferences. When any exception is thrown, the result is built from
	 * 15:00 instead. saveNotificationStart stores the raw string without checking its form, so a
	 * value without ":" comes back as a one-element array.
	 */
	public static String[] getNotificationStartTime(Context context) {
		String orain;
		String[] orainizio;
		try {
			// toString() is applied to whatever Preferences returns, so a stored value of any type
			// is turned into text before splitting.
			orain=Preferences.getInstance(context).getValue(context.getString(R.string.shared_orainizionot), "10:00").toString();
			orainizio=orain.split(":");
		}
		catch (Exception e) {
			orainizio="15:00".split(":");
		}
		return orainizio;
	}
	
	/**
	 * Loads the chosen faction's deck from the preferences into its OpzioniGlobali list only when
	 * that list looks empty, then reports whether cards are present. A faction choice outside 0..2
	 * matches no case and returns false without loading anything.
	 */
	public static boolean ensureFactionCards(Context context) {
		int factionChoice;
		boolean hasCards=false;
		factionChoice=getFactionChoice(context);
		switch (factionChoice) {
		case 0:
			// For factions 0 and 1 the test is size()<=0, so any card in the list, selected or
			// not, prevents the reload.
			if (net.solmerix.android.gwenty.models.OpzioniGlobali.carteninja.size()<=0) {
				net.solmerix.android.gwenty.models.OpzioniGlobali.carteninja=loadDeck(context,0);
				if (net.solmerix.android.gwenty.models.OpzioniGlobali.carteninja.size()>0)
					hasCards=true;
				else
					hasCards=false;
			}
			else
				hasCards=true;
			break;
		case 1:
			if (net.solmerix.android.gwenty.models.OpzioniGlobali.cartecavalieri.size()<=0) {
				net.solmerix.android.gwenty.models.OpzioniGlobali.cartecavalieri=loadDeck(context,1);
				if (net.solmerix.android.gwenty.models.OpzioniGlobali.cartecavalieri.size()>0)
					hasCards=true;
				else
					hasCards=false;
			}
			else
				hasCards=true;
			break;
		case 2:
			// For faction 2 the emptiness test is countSelectedNonSpecial, not size. A monster
			// list whose cards are all unselected, or are selected specials with valore 0 or less,
			// is therefore replaced by the stored deck too.
			if (countSelectedNonSpecial(net.solmerix.android.gwenty.models.OpzioniGlobali.cartemostri)<=0) {
				net.solmerix.android.gwenty.models.OpzioniGlobali.cartemostri=loadDeck(context,2);
				if (countSelectedNonSpecial(net.solmerix.android.gwenty.models.OpzioniGlobali.cartemostri)>0)
					hasCards=true;
				else
					hasCards=false;
			}
			else
				hasCards=true;
			break;
		}
		return hasCards;
	}
	
	/**
	 * Unlike the start time, the stored-value default and the exception fallback are both 20:00,
	 * so either path gives {"20","00"}.
	 */
	public static String[] getNotificationEndTime(Context context) {
		String orafin;
		String[] orafine;
		try {
			orafin=Preferences.getInstance(context).getValue(context.getString(R.string.shared_orafinenot), "20:00").toString();
			orafine=orafin.split(":");
		}
		catch (Exception e) {
			orafine="20:00".split(":");
		}
		return orafine;
	}

	/**
	 * The stored value is cast to String. A non-string value throws ClassCastException, which is
	 * caught and leaves the empty-string result.
	 */
	public static String getName2(Context context) {
		String nome="";
		try {
			nome=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_nome), "");
		}
		catch (Exception e) {
		}
		return nome;
	}
	
	/**
	 * Passes true as the default, but any exception, such as a stored value that is not a Boolean,
	 * returns false.
	 */
	public static boolean isWizardShown(Context context) {
		boolean check=false;
		try {
			check=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_wizard), true);
		}
		catch (Exception e) {
		}
		return check;
	}

	/**
	 * Writes OpzioniGlobali.wizard rather than a parameter, so callers must set that flag before
	 * calling. true is returned once setValue has returned without throwing.
	 */
	public static boolean setWizardShown(Context context) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_wizard), OpzioniGlobali.wizard,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}
	
	/**
	 * Same pattern as isWizardShown for the second key: the default is true, and any exception
	 * gives false.
	 */
	public static boolean isWizard2Shown(Context context) {
		boolean check=false;
		try {
			check=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_wizard2), true);
		}
		catch (Exception e) {
		}
		return check;
	}

	/**
	 * Stores the same OpzioniGlobali.wizard flag as setWizardShown, but under the shared_wizard2
	 * key that isWizard2Shown reads.
	 */
	public static boolean setWizard2Shown(Context context) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_wizard2), OpzioniGlobali.wizard,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}
	
	// separates the entries of the serialized lists kept in the preferences
	private static String separator="|!|";

	/**
	 * Returns true as soon as one objective reports completato but its id is missing from the
	 * stored finished list. Example: if objectives with ids 3 and 5 are both complete and the
	 * stored list "3|!|" gives [3], the objective with id 5 returns true. Both lists are rebuilt
	 * on every call. completato is evaluated for each objective in getObjectives order until a
	 * match is found.
	 */
	public static boolean hasUnclaimedObjective(Context context) {
		boolean doesinclude=false;
		List<Obbiettivi> listaobbiettivi;
		List<Integer> listafatti;
		listaobbiettivi=getObjectives();
		listafatti=getFinishedObjectiveIds(context);
		GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI ofatti "+listafatti.size()+" "+listaobbiettivi.size());
		for (Obbiettivi obb:listaobbiettivi) 
		{
			if (obb.completato(context)) {
				// Reset for each objective so that an id matched for an earlier objective cannot
				// mark this one as claimed.
				doesinclude=false;
				for (Integer id:listafatti)
				{
					if (id==obb.getId()) doesinclude=true;
				}
				if (!doesinclude)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the raw serialized list, such as "3|!|5|!|", without parsing it. An exception yields
	 * "".
	 */
	public static String getFinishedObjectives(Context context) {
		String obbiettivifiniti;
		try {
			obbiettivifiniti=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_obbiettivifiniti), "");
		}
		catch (Exception e) {
			obbiettivifiniti="";
		}
		return obbiettivifiniti;
	}

	/**
	 * Cuts the stored string at each "|!|", so "3|!|5|!|" gives [3,5]. Text after the last
	 * separator is ignored, so "3|!|5" gives only [3]. A non-numeric entry throws
	 * NumberFormatException, which the catch swallows, so the ids parsed before it are still
	 * returned: "3|!|x|!|5|!|" gives [3]. Duplicate entries, which addFinishedObjective can
	 * produce, appear twice.
	 */
	public static List<Integer> getFinishedObjectiveIds(Context context) {
		String obbiettivifiniti,fatti;
		List<Integer> listafatti=new ArrayList<Integer>();
		try {
			obbiettivifiniti=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_obbiettivifiniti), "");
			if (obbiettivifiniti.length()>0) {
				// Each pass consumes one entry and its separator, so the loop ends once no
				// separator remains.
				while(obbiettivifiniti.indexOf(separator)>=0) {
					fatti=obbiettivifiniti.substring(0,obbiettivifiniti.indexOf(separator));
					obbiettivifiniti=obbiettivifiniti.substring(obbiettivifiniti.indexOf(separator)+separator.length());
					listafatti.add(Integer.parseInt(fatti));
				}
			}
		}
		catch (Exception e) {
		}
		return listafatti;
	}
	
	/**
	 * Writes the stored level into the shared currentLevel field before returning it. If the
	 * lookup or the Integer cast throws, currentLevel keeps its previous value and 0 is returned.
	 */
	public static int getPrefLevel(Context context) {
		int livello=0;
		try {
			GameDataStore.currentLevel=(Integer)Preferences.getInstance(context).getValue(context.getString(R.string.shared_preflivello), 0);
			livello=GameDataStore.currentLevel;
		}
		catch (Exception e) {
		}
		return livello;
	}
	
	/**
	 * Returns the Integer stored by savePrefForo, or 0 when the lookup or the cast throws.
	 */
	public static int getPrefForo(Context context) {
		int prefforo=0;
		try {
			prefforo=(Integer)Preferences.getInstance(context).getValue(context.getString(R.string.shared_preforo), 0);
		}
		catch (Exception e) {
			prefforo = 0;
		}
		return prefforo;
	}
	
	/**
	 * The flag is stored as an Integer by saveOnlineForced. Any nonzero value, not only 1, reads
	 * back as true.
	 */
	public static boolean isPrefOnlineForced(Context context) {
		boolean online=false;
		try {
			online=(((Integer)Preferences.getInstance(context).getValue(context.getString(R.string.shared_prefonlineforzato), 0)).intValue()!=0)?true:false;
		}
		catch (Exception e) {
		}
		return online;
	}
	
	// 0: never accessed, 2: last access today, 1: last access on another day
	public static int getPrefFirstAccessState(Context context) {
		// Compares the stored text with a key built from Calendar as YEAR/MONTH/DATE. MONTH counts
		// from 0 and no field is zero-padded, so the key matches only when saveFirstAccessDate
		// wrote the same calendar day in the same format. Both methods build the string the same
		// way and must change together. An exception leaves the result at 0, the same as never
		// accessed.
		int prefprimoaccesso=0;
		Calendar cal;
		String data;
		try {
			data=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_prefprimoaccesso), "");
			if (data.length()==0) prefprimoaccesso=0;
			else {
				cal=Calendar.getInstance();
				if (data.equals(cal.get(Calendar.YEAR)+"/"+cal.get(Calendar.MONTH)+"/"+cal.get(Calendar.DATE))) prefprimoaccesso=2;
				else prefprimoaccesso=1;
			}
		}
		catch (Exception e) {
		}
		return prefprimoaccesso;
	}
	
	/**
	 * Writes today's key in the format that getPrefFirstAccessState compares against. Calling it
	 * again on a later day overwrites the earlier day.
	 */
	public static boolean saveFirstAccessDate(Context context) {
		boolean checked=false;
		Calendar cal;
		try {
			cal=Calendar.getInstance();
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_prefprimoaccesso),cal.get(Calendar.YEAR)+"/"+cal.get(Calendar.MONTH)+"/"+cal.get(Calendar.DATE),true);
			checked=true;
		}
		catch (Exception e) {
		}
		return checked;
	}
	
	/**
	 * Compares exact class names, so a subclass of any listed class falls through to 5 along with
	 * every other class. The order is CartaMagia 0, CartaSoldato 1, CartaArciere 2, CartaTrabucco
	 * 3, CartaSpeciale 4.
	 */
	public static int getCardTypeIndex(Carta carta) {
		return (carta.getClass().getName().equals(CartaMagia.class.getName()))?0:
			(carta.getClass().getName().equals(CartaSoldato.class.getName()))?1:
				(carta.getClass().getName().equals(CartaArciere.class.getName()))?2:
					(carta.getClass().getName().equals(CartaTrabucco.class.getName()))?3:
						(carta.getClass().getName().equals(CartaSpeciale.class.getName()))?4:
							5;
	}
	
	/**
	 * Builds fresh instances on every call, in a fixed order of thirteen objectives.
	 * hasUnclaimedObjective walks them in this order and stops at the first unclaimed one.
	 */
	public static List<Obbiettivi> getObjectives() {
		List<Obbiettivi> listaobbiettivi=new ArrayList<Obbiettivi>();
		listaobbiettivi.add(new Level7Objective());
		listaobbiettivi.add(new Level14Objective());
		listaobbiettivi.add(new Level21Objective());
		listaobbiettivi.add(new Level28Objective());
		listaobbiettivi.add(new Level35Objective());
		listaobbiettivi.add(new Level42Objective());
		listaobbiettivi.add(new Level49Objective());
		listaobbiettivi.add(new Level56Objective());
		listaobbiettivi.add(new Level63Objective());
		listaobbiettivi.add(new Level70Objective());
		listaobbiettivi.add(new Level77Objective());
		listaobbiettivi.add(new GemBalanceObjective());
		listaobbiettivi.add(new UnflaggedObjective());
		return listaobbiettivi;
	}

	// an optional gem count may precede the cards, separated by "|-|"
	public static List<Carta> parseCards(int tipomazzo, String mazzocarte) {
		// Accepts "gems|-|card|!|card|!|" as well as a plain card list. A gem prefix is parsed
		// into OpzioniGlobali.gemmettuale and saved through MainActivity.activity's application
		// context, so that activity reference must be set before calling. Example:
		// "120|-|A|!|B|!|" sets the gems to 120 and returns the cards deserialized from A and B.
		List<Carta> cartemazzo;
		String serialized,gemme;
		Carta carta;
		cartemazzo=new ArrayList<Carta>();
		try {
			serialized=mazzocarte;
			// indexOf(...)>0 needs at least one character before "|-|". A string that starts with
			// "|-|" keeps the marker and goes to card parsing whole.
			if (serialized.indexOf("|-|")>0) {
				gemme=serialized.substring(0,serialized.indexOf("|-|"));
				GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI CON GEMME "+gemme);
				// A gem count that does not parse is ignored, but the prefix is still cut off on
				// the next step.
				try {
					OpzioniGlobali.gemmettuale=Integer.parseInt(gemme);
					saveGems(MainActivity.activity.getApplicationContext());
				}
				catch (Exception e) {
				}
				serialized=serialized.substring(serialized.indexOf("|-|")+"|-|".length());
			}
			// Uses >=0, so an empty first entry is still passed to Carta.deserializza. loadDeck
			// stops at such an entry instead.
			while (serialized.indexOf(separator)>=0) {
				carta=Carta.deserializza(serialized.substring(0,serialized.indexOf(separator)));
				serialized=serialized.substring(serialized.indexOf(separator)+separator.length());
				cartemazzo.add(carta);
			}
			// A last entry without a trailing separator is kept only when it is longer than five
			// characters, so short leftovers are dropped.
			if (serialized.length()>5) {
				carta=Carta.deserializza(serialized);
				cartemazzo.add(carta);
			}
		}
		catch (Exception e) {
			// Any exception is logged, and the cards parsed before it are returned.
			GwentyUtils.logException("GWENTY-FACTORYGIOCO", e);
		}
		return cartemazzo;
	}

	/**
	 * Builds four factions with specialskill 0 to 3. Each needs at least 22 selected cards in its
	 * OpzioniGlobali list. Faction 1 also needs stored level 28 or more, faction 2 needs level 56
	 * or more, and faction 3 is made unavailable outright. Example: level 30 with 25 selected
	 * cartecavalieri makes faction 1 available, while faction 2 stays locked whatever its cards.
	 * The faction equal to getFactionChoice is marked selected, and each faction's leaders come
	 * from buildLeaders with its stored ruler choice.
	 */
	public static List<Fazione> buildFactions(Context context) {
		List<Fazione> listafazioni;
		Fazione faz;
		int prefregn;
		int livello;
		int factionChoice;
		listafazioni=new ArrayList<Fazione>();
		// Reading the level through getPrefLevel also refreshes the shared currentLevel field.
		livello=getPrefLevel(context);
		factionChoice=getFactionChoice(context);
		faz=new Fazione();
		faz.specialskill=0;
		faz.descrizione=context.getString(R.string.motto_faz1);
		if (countSelected(OpzioniGlobali.carteninja)<22) faz.disponibile=false;
		else faz.disponibile=true;
		prefregn=getRuler1(context);
		GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI REGNANTE FAZ 1 "+prefregn);
		// The level is passed as buildLeaders' prefforo argument, so leader thresholds are
		// compared with the stored level, not with getPrefForo.
		faz.lregnati=buildLeaders(context,prefregn,faz.specialskill,livello);
		if (faz.specialskill==factionChoice) faz.selezionata=true;
		listafazioni.add(faz);
		faz=new Fazione();
		faz.specialskill=1;
		if (countSelected(OpzioniGlobali.cartecavalieri)<22 || livello<28) faz.disponibile=false;
		else faz.disponibile=true;
		faz.descrizione=context.getString(R.string.motto_faz2);
		prefregn=getRuler2(context);
		GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI REGNANTE FAZ 2 "+prefregn);
		faz.lregnati=buildLeaders(context,prefregn,faz.specialskill,livello);
		if (faz.specialskill==factionChoice) faz.selezionata=true;
		listafazioni.add(faz);
		faz=new Fazione();
		faz.specialskill=2;
		if (countSelected(OpzioniGlobali.cartemostri)<22 || livello<56) faz.disponibile=false;
		else faz.disponibile=true;
		faz.descrizione=context.getString(R.string.motto_faz3);
		prefregn=getRuler3(context);
		GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI REGNANTE FAZ 3 "+prefregn);
		faz.lregnati=buildLeaders(context,prefregn,faz.specialskill,livello);
		if (faz.specialskill==factionChoice) faz.selezionata=true;
		listafazioni.add(faz);
		faz=new Fazione();
		faz.specialskill=3;
		faz.disponibile=false;
		faz.descrizione=context.getString(R.string.motto_faz4);
		prefregn=getRuler4(context);
		GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI REGNANTE FAZ 4 "+prefregn);
		faz.lregnati=buildLeaders(context,prefregn,faz.specialskill,livello);
		if (faz.specialskill==factionChoice) faz.selezionata=true;
		listafazioni.add(faz);
		return listafazioni;
	}
	
	/**
	 * Falls back to 0 when nothing is stored or the read fails, so ensureFactionCards and
	 * buildFactions then use faction 0.
	 */
	public static int getFactionChoice(Context context) {
		int pref;
		try {
			pref=(Integer)Preferences.getInstance(context).getValue(context.getString(R.string.shared_preffazionescelta),0);
		}
		catch (Exception e) {
			pref=0;
		}
		return pref;
	}
	
	// a leader is available once the level is reached or when it was unlocked in the stored rulers list
	private static List<CartaRegnante> buildLeaders(Context context,int prefregn,int tipofazione,int prefforo) {
		// Builds four leaders, with effettospeciale 0 to 3, for one faction. A leader is available
		// once the level reaches its threshold or its flag in the rulers list is true. Faction 0's
		// first leader is available outright, and its others use thresholds 7, 14, 21 with flags 1
		// to 3. Faction 1 uses 28, 35, 42, 49 with flags 4 to 7, and faction 2 uses 56, 63, 70, 77
		// with flags 8 to 11. Example: faction 1 at level 40 gets leaders 0 and 1 by level, and
		// leaders 2 and 3 only if flags 6 and 7 are true. Any other faction gets four unavailable
		// leaders.
		CartaRegnante rl;
		List<CartaRegnante> lregnati;
		List<Boolean> listaregnanti;
		lregnati=new ArrayList<CartaRegnante>();
		// The list is reread on every call, so buildFactions loads it once per faction.
		listaregnanti=loadRulers(context);
		GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI CON regn e lista "+prefregn+" "+listaregnanti.size());
		rl=new CartaRegnante();
		rl.tipomazzo=tipofazione;
		rl.effettospeciale=0;
		// The stored choice marks one leader as selected. A value outside 0..3 marks none.
		if (prefregn==0) rl.selezionata=true;
		switch(tipofazione) {
		case 0:
			rl.disponibile=true;
			break;
		case 1:
			// Because && short-circuits, get() runs only when the level is below the threshold.
			// The list must then hold that index, or an IndexOutOfBoundsException escapes this
			// method uncaught. A parsed list shorter than 12 entries can trigger this for faction
			// 2.
			if (prefforo<28 && !listaregnanti.get(4)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		case 2:
			if (prefforo<56 && !listaregnanti.get(8)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		default:
			rl.disponibile=false;
			break;
		}
		lregnati.add(rl);
		rl=new CartaRegnante();
		rl.tipomazzo=tipofazione;
		rl.effettospeciale=1;
		if (prefregn==1) rl.selezionata=true;
		switch(tipofazione) {
		case 0:
			if (prefforo<7 && !listaregnanti.get(1)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		case 1:
			if (prefforo<35 && !listaregnanti.get(5)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		case 2:
			if (prefforo<63 && !listaregnanti.get(9)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		default:
			rl.disponibile=false;
			break;
		}
		lregnati.add(rl);
		rl=new CartaRegnante();
		rl.tipomazzo=tipofazione;
		rl.effettospeciale=2;
		if (prefregn==2) rl.selezionata=true;
		switch(tipofazione) {
		case 0:
			if (prefforo<14 && !listaregnanti.get(2)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		case 1:
			if (prefforo<42 && !listaregnanti.get(6)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		case 2:
			if (prefforo<70 && !listaregnanti.get(10)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		default:
			rl.disponibile=false;
			break;
		}
		lregnati.add(rl);
		rl=new CartaRegnante();
		rl.tipomazzo=tipofazione;
		rl.effettospeciale=3;
		if (prefregn==3) rl.selezionata=true;
		switch(tipofazione) {
		case 0:
			if (prefforo<21 && !listaregnanti.get(3)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		case 1:
			if (prefforo<49 && !listaregnanti.get(7)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		case 2:
			if (prefforo<77 && !listaregnanti.get(11)) rl.disponibile=false;
			else rl.disponibile=true;
			break;
		default:
			rl.disponibile=false;
			break;
		}
		lregnati.add(rl);
		return lregnati;
	}
	
	/**
	 * Splits "true|!|false|!|" into [true,false]. Boolean.parseBoolean gives true only for "true"
	 * in any letter case, so any other entry becomes false. The loop needs at least one character
	 * before the separator, so an empty first entry ends parsing, and anything after the last
	 * separator is dropped.
	 */
	static private List<Boolean> parseBooleanList(String stringabooleani) {
		List<Boolean> listabool=new ArrayList<Boolean>();
		String serialized,b;
		Boolean bb;
		serialized=stringabooleani;
		while (serialized.indexOf(separator)>0){
			b=serialized.substring(0,serialized.indexOf(separator));
			serialized=serialized.substring(serialized.indexOf(separator)+separator.length());
			GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "B "+b);
			bb=Boolean.parseBoolean(b);
			listabool.add(bb);
		}
		return listabool;
	}
	
	/**
	 * Keeps only cards whose class is exactly CartaMagia, in their original order.
	 */
	public static List<Carta> filterMagicCards(List<Carta> cards) 
	{
		List<Carta> listamagici=new ArrayList<Carta>();
		for (Carta carta:cards){
			if (carta.getClass().getName().equals(CartaMagia.class.getName())){
				GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI MAGIA "+carta.getClass().getName());
				listamagici.add(carta);
			}
		}
		return listamagici;
	}

	/**
	 * Returns the cards of the same exact class with equal effettospeciale and valore. This
	 * includes cartapescata itself if it is in the list.
	 */
	public static List<Carta> filterSimilarCards(List<Carta> carteoppo,Carta cartapescata) {
		List<Carta> nuovacarteoppo=new ArrayList<Carta>();
		for (Carta cartao:carteoppo){
			if (cartao.getClass().getName().equals(cartapescata.getClass().getName())
				&& cartao.effettospeciale==cartapescata.effettospeciale
				&& cartao.valore==cartapescata.valore)
			{
				nuovacarteoppo.add(cartao);
			}
		}
		return nuovacarteoppo;
	}

	/**
	 * Each level number from 0 to 76 has its own CPU and gold reward in ororicompensa. Any other
	 * number, including negatives, gets CpuLevel41 with 1000 gold. taverna is set on levels 6, 13,
	 * 20, 27, 34, 41, 48, 55, 62, 69 and 76, the last of each block of seven, and is not touched
	 * elsewhere. Rewards do not rise strictly: level 6 pays 250 and level 7 pays 200, while levels
	 * 23 and 24 both pay 550.
	 */
	public static Livello buildLevel(int currentLevel) {
		Livello liv=new Livello();
		liv.livello=currentLevel;
		// Level 0 uses CpuDeckPassato with the smallest reward, 20.
		if (currentLevel==0) {
			liv.cpuLivello=new CpuDeckPassato();
			liv.ororicompensa=20;
		}
		else if (currentLevel==1) {
			GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI LIVELLO 1 CON CPU1");
			liv.cpuLivello=new OpponentCpu();
			liv.ororicompensa=50;
		}
		else if (currentLevel==2) {
			liv.cpuLivello=new CpuLevel2();
			liv.ororicompensa=80;
		}
		else if (currentLevel==3) {
			liv.cpuLivello=new CpuLevel3();
			liv.ororicompensa=120;
		}
		else if (currentLevel==4) {
			liv.cpuLivello=new CpuLevel4();
			liv.ororicompensa=130;
		}
		else if (currentLevel==5) {
			liv.cpuLivello=new CpuLevel5();
			liv.ororicompensa=140;
		}
		else if (currentLevel==6) {
			liv.cpuLivello=new CpuDeckOne4();
			liv.ororicompensa=250;
			liv.taverna=true;
		}
		else if (currentLevel==7) {
			liv.cpuLivello=new CpuDeckTwo4();
			liv.ororicompensa=200;
		}
		else if (currentLevel==8) {
			liv.cpuLivello=new CpuDeckThree3();
			liv.ororicompensa=210;
		}
		else if (currentLevel==9) {
			liv.cpuLivello=new CpuDeckOne5();
			liv.ororicompensa=220;
		}
		else if (currentLevel==10) {
			liv.cpuLivello=new CpuDeckTwo5();
			liv.ororicompensa=230;
		}
		else if (currentLevel==11) {
			liv.cpuLivello=new CpuDeckThree4();
			liv.ororicompensa=240;
		}
		else if (currentLevel==12) {
			liv.cpuLivello=new CpuStarterDeck();
			liv.ororicompensa=250;
		}
		else if (currentLevel==13) {
			liv.cpuLivello=new CpuDeckOne();
			liv.ororicompensa=300;
			liv.taverna=true;
		}
		else if (currentLevel==14) {
			liv.cpuLivello=new CpuDeckTwo();
			liv.ororicompensa=310;
		}
		else if (currentLevel==15) {
			liv.cpuLivello=new CpuDeckThree();
			liv.ororicompensa=320;
		}
		else if (currentLevel==16) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel16();
			liv.ororicompensa=330;
		}
		else if (currentLevel==17) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel17();
			liv.ororicompensa=350;
		}
		else if (currentLevel==18) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel18();
			liv.ororicompensa=380;
		}
		else if (currentLevel==19) {
			liv.cpuLivello=new CpuDeckRegent2();
			liv.ororicompensa=410;
		}
		else if (currentLevel==20) {
			liv.cpuLivello=new CpuDeckRegent3A();
			liv.ororicompensa=500;
			liv.taverna=true;
		}
		else if (currentLevel==21) {
			liv.cpuLivello=new CpuDeckRegent3B();
			liv.ororicompensa=510;
		}
		else if (currentLevel==22) {
			liv.cpuLivello=new CpuDeckOne2();
			liv.ororicompensa=530;
		}
		else if (currentLevel==23) {
			liv.cpuLivello=new CpuDeckTwo2();
			liv.ororicompensa=550;
		}
		else if (currentLevel==24) {
			liv.cpuLivello=new CpuDeckThree2();
			liv.ororicompensa=550;
		}
		else if (currentLevel==25) {
			liv.cpuLivello=new CpuDeckOne3();
			liv.ororicompensa=570;
		}
		else if (currentLevel==26) {
			liv.cpuLivello=new CpuDeckTwo3();
			liv.ororicompensa=600;
		}
		else if (currentLevel==27) {
			liv.cpuLivello=new CpuRegnanteCavalieriDeck();
			liv.ororicompensa=650;
			liv.taverna=true;
		}
		else if (currentLevel==28) {
			liv.cpuLivello=new CpuLevel28();
			liv.ororicompensa=700;
		}
		else if (currentLevel==29) {
			liv.cpuLivello=new CpuLevel29();
			liv.ororicompensa=730;
		}
		else if (currentLevel==30) {
			liv.cpuLivello=new CpuLevel30();
			liv.ororicompensa=750;
		}
		else if (currentLevel==31) {
			liv.cpuLivello=new CpuLevel31();
			liv.ororicompensa=780;
		}
		else if (currentLevel==32) {
			liv.cpuLivello=new CpuLevel32();
			liv.ororicompensa=810;
		}
		else if (currentLevel==33) {
			liv.cpuLivello=new CpuLevel33();
			liv.ororicompensa=840;
		}
		else if (currentLevel==34) {
			liv.cpuLivello=new CpuLevel34();
			liv.ororicompensa=900;
			liv.taverna=true;
		}
		else if (currentLevel==35) {
			liv.cpuLivello=new CpuLevel35();
			liv.ororicompensa=900;
		}
		else if (currentLevel==36) {
			liv.cpuLivello=new CpuLevel36();
			liv.ororicompensa=930;
		}
		else if (currentLevel==37) {
			liv.cpuLivello=new CpuLevel37();
			liv.ororicompensa=950;
		}
		else if (currentLevel==38) {
			liv.cpuLivello=new CpuLevel38();
			liv.ororicompensa=980;
		}
		else if (currentLevel==39) {
			liv.cpuLivello=new CpuLevel39();
			liv.ororicompensa=1000;
		}
		else if (currentLevel==40) {
			liv.cpuLivello=new CpuLevel40();
			liv.ororicompensa=1030;
		}
		else if (currentLevel==41) {
			liv.cpuLivello=new CpuLevel41();
			liv.ororicompensa=1100;
			liv.taverna=true;
		}
		else if (currentLevel==42) {
			liv.cpuLivello=new CpuLevel42();
			liv.ororicompensa=1150;
		}
		else if (currentLevel==43) {
			liv.cpuLivello=new CpuLevel43();
			liv.ororicompensa=1180;
		}
		else if (currentLevel==44) {
			liv.cpuLivello=new CpuLevel44();
			liv.ororicompensa=1210;
		}
		else if (currentLevel==45) {
			liv.cpuLivello=new CpuLevel45();
			liv.ororicompensa=1240;
		}
		else if (currentLevel==46) {
			liv.cpuLivello=new CpuLevel46();
			liv.ororicompensa=1270;
		}
		else if (currentLevel==47) {
			liv.cpuLivello=new CpuLevel47();
			liv.ororicompensa=1300;
		}
		else if (currentLevel==48) {
			liv.cpuLivello=new CpuLevel48();
			liv.ororicompensa=1350;
			liv.taverna=true;
		}
		else if (currentLevel==49) {
			liv.cpuLivello=new CpuLevel49();
			liv.ororicompensa=1400;
		}
		else if (currentLevel==50) {
			liv.cpuLivello=new CpuLevel50();
			liv.ororicompensa=1450;
		}
		else if (currentLevel==51) {
			liv.cpuLivello=new CpuLevel51();
			liv.ororicompensa=1500;
		}
		else if (currentLevel==52) {
			liv.cpuLivello=new CpuLevel52();
			liv.ororicompensa=1550;
		}
		else if (currentLevel==53) {
			liv.cpuLivello=new CpuLevel53();
			liv.ororicompensa=1600;
		}
		else if (currentLevel==54) {
			liv.cpuLivello=new CpuLevel54();
			liv.ororicompensa=1650;
		}
		else if (currentLevel==55) {
			liv.cpuLivello=new CpuLevel55();
			liv.ororicompensa=2000;
			liv.taverna=true;
		}
		else if (currentLevel==56) {
			liv.cpuLivello=new CpuLevel56();
			liv.ororicompensa=2050;
		}
		else if (currentLevel==57) {
			liv.cpuLivello=new CpuLevel57();
			liv.ororicompensa=2100;
		}
		else if (currentLevel==58) {
			liv.cpuLivello=new CpuLevel58();
			liv.ororicompensa=2150;
		}
		else if (currentLevel==59) {
			liv.cpuLivello=new CpuLevel59();
			liv.ororicompensa=2200;
		}
		else if (currentLevel==60) {
			liv.cpuLivello=new CpuLevel60();
			liv.ororicompensa=2250;
		}
		else if (currentLevel==61) {
			liv.cpuLivello=new CpuDeckFull();
			liv.ororicompensa=2300;
		}
		else if (currentLevel==62) {
			liv.cpuLivello=new CpuDeckLite();
			liv.ororicompensa=2500;
			liv.taverna=true;
		}
		else if (currentLevel==63) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel63();
			liv.ororicompensa=2550;
		}
		else if (currentLevel==64) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel64();
			liv.ororicompensa=2600;
		}
		else if (currentLevel==65) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel65();
			liv.ororicompensa=2650;
		}
		else if (currentLevel==66) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel66();
			liv.ororicompensa=2700;
		}
		else if (currentLevel==67) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel67();
			liv.ororicompensa=2750;
		}
		else if (currentLevel==68) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel68();
			liv.ororicompensa=2800;
		}
		else if (currentLevel==69) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel69();
			liv.ororicompensa=3000;
			liv.taverna=true;
		}
		else if (currentLevel==70) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel70();
			liv.ororicompensa=3050;
		}
		else if (currentLevel==71) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel71();
			liv.ororicompensa=3100;
		}
		else if (currentLevel==72) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel72();
			liv.ororicompensa=3150;
		}
		else if (currentLevel==73) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel73();
			liv.ororicompensa=3200;
		}
		else if (currentLevel==74) {
			liv.cpuLivello=new net.solmerix.android.gwenty.cpu.CpuLevel74();
			liv.ororicompensa=3250;
		}
		else if (currentLevel==75) {
			liv.cpuLivello=new CpuLevel75();
			liv.ororicompensa=3300;
		}
		else if (currentLevel==76) {
			liv.cpuLivello=new CpuLevel76();
			liv.ororicompensa=3500;
			liv.taverna=true;
		}
		else {
			liv.cpuLivello=new CpuLevel41();
			liv.ororicompensa=1000;
		}
		// The name prefix depends on taverna, so it must be computed after the branches above have
		// set it.
		String di=liv.taverna?"BOSS ":"CPU ";
		// Formats the name as block/position using integer division. Level 13 gives "BOSS 2/7",
		// and level 15 gives "CPU 3/2" when taverna is false. This assignment replaces whatever
		// nome the CPU's constructor left.
		liv.cpuLivello.nome=di+(int)((currentLevel/7)+1)+"/"+(int)((currentLevel%7)+1);
		return liv;
	}

	/**
	 * Shorthand with universo set to false, so under istanteleader special cards add their full
	 * valore to both totals.
	 */
	public static RispostaInfo computeScore(List<Carta> carte, boolean sceneggiatura, boolean istanteleader) {
		return computeScore(carte, sceneggiatura,istanteleader,false);
	}
	
	/**
	 * Adds the cards into miopunteggioparziale and miopunteggioparzialesenzamagia on a new
	 * RispostaInfo. With istanteleader, each non-special card adds 1 to the first total and its
	 * valore to the second; without it, every card adds its valore to both. Effect-1 cards add a
	 * group bonus based on countSameValue, effect-3 cards add the non-special count minus one, and
	 * sceneggiatura doubles the totals last. An empty list returns the RispostaInfo as
	 * constructed.
	 */
	public static RispostaInfo computeScore(List<Carta> carte, boolean sceneggiatura, boolean istanteleader, boolean universo) {
		RispostaInfo risp;
		risp=new RispostaInfo();
		for (Carta carta:carte){
			if (istanteleader) {
				if (!carta.cartaspeciale){
					risp.miopunteggioparziale=risp.miopunteggioparziale+1;
					risp.miopunteggioparzialesenzamagia=risp.miopunteggioparzialesenzamagia+carta.valore;
					// countSameValue includes this card, since it also has effect 1. A lone
					// effect-1 card therefore gets cc-1 = 0 and no bonus.
					if (carta.effettospeciale==1) {
						int cc,mpc,mpmps;
						cc=countSameValue(carte,carta);
						mpc=risp.miopunteggioparziale;
						mpmps=risp.miopunteggioparzialesenzamagia;
						// In this mode the group bonus is cc-1 on the weather total and
						// valore*(cc-1) on the total without weather. Three effect-1 cards of
						// valore 4 add 3*3=9 to miopunteggioparziale and 3*(4+8)=36 to
						// miopunteggioparzialesenzamagia.
						risp.miopunteggioparziale=mpc+(cc-1);
						risp.miopunteggioparzialesenzamagia=mpmps+(carta.valore*(cc-1));
					}
				}
				else if (carta.cartaspeciale && universo) {
					// With universo, a special card adds half its valore, rounded down by integer
					// division, to miopunteggioparziale but its full valore to the other total.
					// Valore 5 adds 2 and 5.
					risp.miopunteggioparziale=risp.miopunteggioparziale+(carta.valore/2);
					risp.miopunteggioparzialesenzamagia=risp.miopunteggioparzialesenzamagia+carta.valore;
				}
				else {
					risp.miopunteggioparziale=risp.miopunteggioparziale+carta.valore;
					risp.miopunteggioparzialesenzamagia=risp.miopunteggioparzialesenzamagia+carta.valore;
				}
			}
			else {
				risp.miopunteggioparziale=risp.miopunteggioparziale+(carta.valore);
				risp.miopunteggioparzialesenzamagia=risp.miopunteggioparzialesenzamagia+carta.valore;
				// Group bonus when istanteleader is false: two effect-1 cards of valore 5 each add
				// 5 plus 5*(2-1), giving 20 on both totals.
				if (carta.effettospeciale==1) {
					int cc;
					cc=countSameValue(carte,carta);
					// The cc>1 check only skips a zero addition, because cc is at least 1 for an
					// effect-1 card taken from this same list.
					if (cc>1) {
						risp.miopunteggioparziale=risp.miopunteggioparziale+(carta.valore*(cc-1));
						risp.miopunteggioparzialesenzamagia=risp.miopunteggioparzialesenzamagia+(carta.valore*(cc-1));
					}
				}
			}
			// Runs for every card in either mode, special or not. With 5 non-special cards, each
			// effect-3 card adds 4 to both totals, so two such cards add 8.
			if (carta.effettospeciale==3) {
				risp.miopunteggioparziale=risp.miopunteggioparziale+filterNonSpecial(carte).size()-1;
				risp.miopunteggioparzialesenzamagia=risp.miopunteggioparzialesenzamagia+filterNonSpecial(carte).size()-1;
				
			}
		}
		// Doubling and then subtracting each positive special card's valore leaves those specials
		// counted once. Example with istanteleader false: a non-special 6 and a special 4 give 10,
		// doubled to 20, minus 4 is 16. Under istanteleader with universo, a special of valore 4
		// adds 2, doubled to 4, then minus 4, so it contributes 0 to miopunteggioparziale.
		if (sceneggiatura) {
			GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", " QUI RADDOPPIO ");
			risp.miopunteggioparziale=risp.miopunteggioparziale+risp.miopunteggioparziale;
			risp.miopunteggioparzialesenzamagia=risp.miopunteggioparzialesenzamagia+risp.miopunteggioparzialesenzamagia;
			for (Carta carta:carte) {
				if (carta.cartaspeciale && carta.valore>0)
				{
					risp.miopunteggioparziale=risp.miopunteggioparziale-carta.valore;
					risp.miopunteggioparzialesenzamagia=risp.miopunteggioparzialesenzamagia-carta.valore;
				}
			}
		}
		return risp;
	}

	// GET request with a 20 s timeout, 2 retries and backoff multiplier 1
	public static void fetchPage(Activity context,Response.Listener<String> asctmg,Response.ErrorListener ast,int numero) {
		// The page number is appended with a trailing slash, so numero 3 requests
		// downloadCardsUrl+"3/". The response and any error go straight to the given listeners,
		// and nothing is parsed here.
		GwentyUtils.sendRequest(context,0, GwentyUtils.downloadCardsUrl+numero+"/", asctmg, ast,null, 20000, 2, 1.0f);
	}

	/**
	 * Picks the deck by OpzioniGlobali.fazionepesca. Only 0 and 1 supply cards, so any other value
	 * returns false. A card matches when it is special, its valore equals the argument named
	 * effettospeciale, and its resource string begins with "http". Every card is checked, even
	 * after a match.
	 */
	public static boolean hasOnlineCard(Context context, int effettospeciale) {
		List<Carta> cartemazzo=new ArrayList<Carta>();
		boolean presente=false;
		switch (net.solmerix.android.gwenty.models.OpzioniGlobali.fazionepesca) {
		case 0:
			cartemazzo.addAll(net.solmerix.android.gwenty.models.OpzioniGlobali.carteninja);
			break;
		case 1:
			cartemazzo.addAll(net.solmerix.android.gwenty.models.OpzioniGlobali.cartecavalieri);
			break;
		case 2:
			break;
		case 3:
			break;
		}
		for (Carta carta:cartemazzo) {
			if (carta.cartaspeciale && carta.valore==effettospeciale && carta.getResourceCarta().indexOf("http")==0)
				presente=true;
		}
		return presente;
	}

	/**
	 * Stores the chosen leader index under the faction's own key. getRuler1 to getRuler4 read it
	 * back, and buildFactions uses it to mark the selected leader. A faction outside 0..3 writes
	 * nothing but still returns true.
	 */
	public static boolean setFactionRuler(Context context, int tipofazione,int effetto) {
		boolean ok=false;
		try {
			GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "inserisco in prefregni "+tipofazione+" "+effetto);
			switch(tipofazione) {
			case 0:
				Preferences.getInstance(context).setValue(context.getString(R.string.shared_prefregn1),(Integer)effetto,true);
				break;
			case 1:
				Preferences.getInstance(context).setValue(context.getString(R.string.shared_prefregn2),(Integer)effetto,true);
				break;
			case 2:
				Preferences.getInstance(context).setValue(context.getString(R.string.shared_prefregn3),(Integer)effetto,true);
				break;
			case 3:
				Preferences.getInstance(context).setValue(context.getString(R.string.shared_prefregn4),(Integer)effetto,true);
				break;
			}
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Paired with getSoundEffects, which defaults to true.
	 */
	public static boolean saveSoundEffects(Context context,Boolean valore) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_effettosonoro), (Boolean)valore,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Stored as text. getTimestamp returns "0" when nothing is stored or the read fails.
	 */
	public static boolean saveTimestamp(Context context,String timestamp) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_timestamp), timestamp,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Stores the flags through serializeBooleans as "true|!|false|!|", the format loadRulers
	 * parses. The list position is the index that buildLeaders reads.
	 */
	public static boolean saveRulers(Context context, List<Boolean> regnanti) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_listaregnanti), serializeBooleans(regnanti), true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}
	
	/**
	 * Writes each card's serializza output followed by the separator, the format loadDeck reads
	 * back; an empty deck is stored as "". A tipomazzo outside 0..3 skips the write yet returns
	 * true. A failing serializza aborts the save and returns false.
	 */
	public static boolean saveDeck(Context context,List<Carta> mazzo, int tipomazzo) {
		boolean ok=false;
		String mazzoserializzato="";
		try {
			for (Carta carta:mazzo){
				mazzoserializzato=mazzoserializzato+carta.serializza()+separator;
			}
			switch (tipomazzo) {
			case 0:
				Preferences.getInstance(context).setValue(context.getString(R.string.shared_premazzoninja), mazzoserializzato,true);
				break;
			case 1:
				Preferences.getInstance(context).setValue(context.getString(R.string.shared_premazzocavalieri), mazzoserializzato,true);
				break;
			case 2:
				Preferences.getInstance(context).setValue(context.getString(R.string.shared_premazzomostri), mazzoserializzato,true);
				break;
			case 3:
				Preferences.getInstance(context).setValue(context.getString(R.string.shared_premazzosupereroi), mazzoserializzato,true);
				break;
			}
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Paired with isRecuperaEroePersonale, which defaults to false.
	 */
	public static boolean saveRecuperaEroePersonale(Context context,boolean personale) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_recuperaeroepersonale), personale,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Counts effect-1 cards with the same valore as carta, whatever carta's own effect. The count
	 * includes carta only when carta has effect 1 and is in the list.
	 */
	public static int countSameValue(List<Carta> listacarte,Carta carta) {
		int counter=0;
		for (Carta cartal:listacarte) {
			if (cartal.effettospeciale==1 && carta.valore==cartal.valore) counter=counter+1;
		}
		return counter;
	}

	/**
	 * Matches the exact class CartaMagia or CartaSpeciale, so subclasses are left out.
	 */
	public static List<Carta> filterMagicOrSpecial(List<Carta> cartepescate) 
	{
		List<Carta> listamagici=new ArrayList<Carta>();
		for (Carta carta:cartepescate){
			if (carta.getClass().getName().equals(CartaMagia.class.getName()) ||
					carta.getClass().getName().equals(CartaSpeciale.class.getName()) ){
				GwentyUtils.logDebug("GWENTY-FACTORYGIOCO", "QUI MAGIA O SPECIALE "+carta.getClass().getName());
				listamagici.add(carta);
			}
		}
		return listamagici;
	}

	/**
	 * Defaults to true when nothing is stored, but returns false when the read or the cast throws.
	 */
	public static boolean isGuest(Context context) {
		boolean ispref;
		try {
			ispref=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.isGuest), true);
		}
		catch (Exception e) {
			ispref=false;
		}
		return ispref;
	}

	/**
	 * Paired with getMusicInGame, which defaults to true.
	 */
	public static boolean saveMusicInGame(Context context,Boolean valore) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_musicaingame), (Boolean)valore,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Writes the string as given under the same key as saveRulers, so it must already be in the
	 * "|!|"-terminated form that loadRulers expects.
	 */
	public static boolean saveSerializedRulers(Context context, String regnantiserializzati) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_listaregnanti), regnantiserializzati, true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Read back by getFactionChoice, with no range check. A value outside 0..3 makes
	 * ensureFactionCards return false and matches no faction in buildFactions.
	 */
	public static boolean saveFactionChoice(Context context, int sceltafazione) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_preffazionescelta),(Integer)sceltafazione,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	
	/**
	 * The default "0" is also returned when the read or the cast throws.
	 */
	public static String getTimestamp(Context context) {
		String timestamp;
		try {
			timestamp=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_timestamp),"0");
		}
		catch (Exception e) {
			timestamp="0";
		}
		return timestamp;
	}

	/**
	 * Keeps cards whose class is exactly CartaSoldato, in their original order.
	 */
	public static List<Carta> filterSoldiers(List<Carta> cartemazzoccp) 
	{
		List<Carta> listamagici=new ArrayList<Carta>();
		for (Carta carta:cartemazzoccp){
			if (carta.getClass().getName().equals(CartaSoldato.class.getName())){
				listamagici.add(carta);
			}
		}
		return listamagici;
	}

	/**
	 * Paired with getMusic, which defaults to true.
	 */
	public static boolean saveMusic(Context context,Boolean valore) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_musica), (Boolean)valore,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Returns nothing and ignores failures. getNotificationStartTime splits the value on ":", so
	 * it is expected as hour:minute text.
	 */
	public static void saveNotificationStart(Context context,String valore) {
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_orainizionot), valore, true);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Appends the id and a separator to the stored string, so "3|!|" becomes "3|!|5|!|". There is
	 * no duplicate check, so adding 5 twice stores it twice, and hasUnclaimedObjective still
	 * treats it as claimed.
	 */
	public static boolean addFinishedObjective(Context context,int idobb){
		boolean ok=false;
		String obbiettivifiniti,finale;
		try {
			obbiettivifiniti=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_obbiettivifiniti), "");
			finale=obbiettivifiniti+idobb+separator;
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_obbiettivifiniti), finale,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Keeps cards whose class is exactly CartaArciere, in their original order.
	 */
	public static List<Carta> filterArchers(List<Carta> cartemazzoccp) 
	{
		List<Carta> listamagici=new ArrayList<Carta>();
		for (Carta carta:cartemazzoccp){
			if (carta.getClass().getName().equals(CartaArciere.class.getName())){
				listamagici.add(carta);
			}
		}
		return listamagici;
	}

	/**
	 * Counterpart of saveNotificationStart for the end time that getNotificationEndTime reads. It
	 * returns nothing and ignores failures.
	 */
	public static void saveNotificationEnd(Context context,String valore) {
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_orafinenot), valore, true);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Defaults to false both when nothing is stored and when the read throws.
	 */
	public static boolean isRecuperaEroePersonale(Context context) {
		boolean ispref=false;
		try {
			ispref=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_recuperaeroepersonale), false);
		}
		catch (Exception e) {
		}
		return ispref;
	}

	/**
	 * Paired with getNotifications, which defaults to true.
	 */
	public static boolean saveNotifications(Context context,Boolean valore) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_notifa), (Boolean)valore,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Read back by getPrefLevel, whose value drives faction and leader unlocking in buildFactions.
	 */
	public static boolean savePrefLevel(Context context, int prefi) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_preflivello), (Integer)prefi,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Reads only the stored count and does not update OpzioniGlobali.gemmettuale, the field that
	 * saveGems writes from.
	 */
	public static int getGems(Context context) {
		int gemme;
		try {
			gemme=(Integer)Preferences.getInstance(context).getValue(context.getString(R.string.shared_gemme),0);
		}
		catch (Exception e) {
			gemme=0;
		}
		return gemme;
	}

	/**
	 * Keeps cards whose class is exactly CartaTrabucco, in their original order.
	 */
	public static List<Carta> filterCatapults(List<Carta> cartemazzoccp) 
	{
		List<Carta> listamagici=new ArrayList<Carta>();
		for (Carta carta:cartemazzoccp){
			if (carta.getClass().getName().equals(CartaTrabucco.class.getName())){
				listamagici.add(carta);
			}
		}
		return listamagici;
	}

	/**
	 * Read back by getPrefForo.
	 */
	public static boolean savePrefForo(Context context, int forofino) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_preforo), (Integer)forofino,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Paired with getNotificationTime, which defaults to true.
	 */
	public static boolean saveNotificationTime(Context context,Boolean valore) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_notifatempo), (Boolean)valore,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Read back by getName2, which returns "" when nothing is stored.
	 */
	public static boolean saveName(Context context,String valore) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_nome), valore,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Keeps specials with valore above 0, the same cards whose valore computeScore subtracts after
	 * doubling. Selection is not checked.
	 */
	public static List<Carta> filterSpecialCards(List<Carta> carteselezionate) {
		List<Carta> listaspeciali=new ArrayList<Carta>();
		for (Carta carta:carteselezionate){
			if (carta.cartaspeciale && carta.valore>0)
				listaspeciali.add(carta);
		}
		return listaspeciali;
	}

	/**
	 * Saves OpzioniGlobali.gemmettuale, so that field must already hold the new count, as
	 * parseCards sets it before calling.
	 */
	public static boolean saveGems(Context context) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_gemme), (Integer)OpzioniGlobali.gemmettuale,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Paired with getOpponentMessages, which defaults to true.
	 */
	public static boolean saveOpponentMessages(Context context,Boolean valore) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_comunicazioniavversario), (Boolean)valore,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Replaces the whole finished-objective list. getFinishedObjectiveIds reads back only numeric
	 * entries that end with "|!|".
	 */
	public static boolean saveFinishedObjectives(Context context,String gat) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_obbiettivifiniti),gat,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Stored as an Integer. isPrefOnlineForced treats any nonzero value as true.
	 */
	public static boolean saveOnlineForced(Context context,int valore) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_prefonlineforzato), (Integer)valore,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}
	/**
	 * Returns the value saved by saveAvatar1, or 0 when nothing is stored or the cast throws.
	 */
	public static int getAvatar1(Context ctx) {
		int avatar;
		try {
		avatar=(Integer)Preferences.getInstance(ctx).getValue(ctx.getString(R.string.shared_avatar1),0);
		}
		catch (Exception e) {
			avatar=0;
		}
		return avatar;
	}

	/**
	 * Picks the OpzioniGlobali list by faction and hands it to saveDeck with the same number. Any
	 * value other than 0..2 saves cartesupereroi. For a number outside 0..3, saveDeck stores
	 * nothing and still reports true.
	 */
	public static boolean saveFactionDeck(Context context, int sceltafazione) {
		boolean success=false;
        	switch (sceltafazione)
        	{
        	case 0:
        		success=saveDeck(context,OpzioniGlobali.carteninja,sceltafazione);
        		break;
        	case 1:
        		success=saveDeck(context,OpzioniGlobali.cartecavalieri,sceltafazione);
        		break;
        	case 2:
        		success=saveDeck(context,OpzioniGlobali.cartemostri,sceltafazione);
        		break;
        	default:
        		success=saveDeck(context,OpzioniGlobali.cartesupereroi,sceltafazione);
        		break;
        	}
        	return success;
	}

	/**
	 * Returns true if any card has effettospeciale 3, whatever its kind. The loop does not stop
	 * early.
	 */
	public static boolean hasEffectThreeCard(List<Carta> carteaversario) {
		boolean hasthree=false;
		for (Carta cart:carteaversario)
			if (cart.effettospeciale==3) hasthree=true;
		return hasthree;
	}
	 
	/**
	 * Reads the stored deck for tipomazzo 0 to 3, with any other value giving an empty list, and
	 * stamps each card with tipomazzo. The loop needs at least one character before each
	 * separator, so a string starting with "|!|" yields no cards. A final entry without a
	 * separator is kept only when longer than five characters. If deserializing fails, the cards
	 * read so far are returned.
	 */
	public static List<Carta> loadDeck(Context context, int tipomazzo) {
		List<Carta> cartemazzo;
		String serialized;
		Carta carta;
		cartemazzo=new ArrayList<Carta>();
		try {
			serialized="";
			switch(tipomazzo) {
			case 0:
				serialized=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_premazzoninja), "");
				break;
			case 1:
				serialized=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_premazzocavalieri), "");
				break;
			case 2:
				serialized=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_premazzomostri), "");
				break;
			case 3:
				serialized=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_premazzosupereroi), "");
				break;
			}
			while (serialized.indexOf(separator)>0){
				carta=Carta.deserializza(serialized.substring(0,serialized.indexOf(separator)));
				serialized=serialized.substring(serialized.indexOf(separator)+separator.length());
				carta.tipomazzo=tipomazzo;
				cartemazzo.add(carta);
			}
			if (serialized.length()>5)
			{
			carta=Carta.deserializza(serialized);
			carta.tipomazzo=tipomazzo;
			cartemazzo.add(carta);
			}
		}
		catch (Exception e) {
		}
		return cartemazzo;
	}
	
	/**
	 * Returns the first non-special card with the largest positive valore; a later card with an
	 * equal valore does not replace it. If no non-special card has valore above 0, element 0 is
	 * returned whatever it is, even a special card. An empty list throws
	 * IndexOutOfBoundsException.
	 */
	public static Carta getHighestValueCard(List<Carta> carteselezionate) {
		int maxval=0,idx=0,i=0;
		for (Carta carta:carteselezionate)
		{
			if (carta.valore>maxval && !carta.cartaspeciale)
			{
				maxval=carta.valore;
				idx=i;
			}
			i=i+1;
		}
		return carteselezionate.get(idx);
	}

	/**
	 * Saves OpzioniGlobali.avatar1, so callers set that field first. getAvatar1 reads it back.
	 */
	public static boolean saveAvatar1(Context context) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_avatar1), (Integer)OpzioniGlobali.avatar1,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}
	
	/**
	 * Returns the value saved by saveAvatar2, or 0 when nothing is stored or the cast throws.
	 */
	public static int getAvatar2(Context ctx) {
		int avatar;
		try {
		avatar=(Integer)Preferences.getInstance(ctx).getValue(ctx.getString(R.string.shared_avatar2),0);
		}
		catch (Exception e) {
			avatar=0;
		}
		return avatar;
	}

	/**
	 * Compares valoretmp, not valore. The first pass starts from a new CartaMagia as the baseline
	 * and keeps the non-special card with the largest valoretmp above it. The second pass collects
	 * every non-special card equal to that maximum. Example: valoretmp 3, 7, 7 returns both 7s. If
	 * no card exceeds the baseline, the non-special cards equal to the baseline's valoretmp are
	 * returned.
	 */
	public static List<Carta> filterMaxValueCards(List<Carta> cartemazzoscelto) {
		List<Carta> cartemaxval=new ArrayList<Carta>();
		Carta maxcard=new CartaMagia();
		for (Carta maxval:cartemazzoscelto) {
			if (maxval.valoretmp>maxcard.valoretmp && !maxval.cartaspeciale)
				maxcard=maxval;
		}
		for (Carta maxval:cartemazzoscelto) {
			if (maxval.valoretmp==maxcard.valoretmp && !maxval.cartaspeciale)
				cartemaxval.add(maxval);
		}
		return cartemaxval;
	}

	/**
	 * Keeps cards with cartaspeciale false, in order. computeScore's effect-3 bonus uses the size
	 * of this list.
	 */
	public static List<Carta> filterNonSpecial(List<Carta> carteselezionate) {
		List<Carta> cartenormali=new ArrayList<Carta>();
		for (Carta carta:carteselezionate) {
			if (!carta.cartaspeciale) cartenormali.add(carta);
		}
		return cartenormali;
	}

	/**
	 * Saves OpzioniGlobali.avatar2, so callers set that field first. getAvatar2 reads it back.
	 */
	public static boolean saveAvatar2(Context context) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_avatar2), (Integer)OpzioniGlobali.avatar2,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}
	
	/**
	 * Returns the value saved by saveAvatar3, or 0 when nothing is stored or the cast throws.
	 */
	public static int getAvatar3(Context ctx) {
		int avatar;
		try {
		avatar=(Integer)Preferences.getInstance(ctx).getValue(ctx.getString(R.string.shared_avatar3),0);
		}
		catch (Exception e) {
			avatar=0;
		}
		return avatar;
	}

	/**
	 * Orders cards by type: CartaSpeciale, CartaMagia, CartaSoldato, CartaArciere, CartaTrabucco,
	 * keeping the input order within each type. Cards of any other exact class are left out, and a
	 * null list gives an empty result.
	 */
	public static List<Carta> sortCardsByType(List<Carta> carteorganizzate) {
		List<Carta> cartesel=new ArrayList<Carta>();
		int i;
		if (carteorganizzate!=null) {
		for (i=0;i<carteorganizzate.size();i++){
			if (carteorganizzate.get(i).getClass().getName().equals(CartaSpeciale.class.getName()))
				cartesel.add(carteorganizzate.get(i));
		}
			for (i=0;i<carteorganizzate.size();i++){
				if (carteorganizzate.get(i).getClass().getName().equals(CartaMagia.class.getName()))
					cartesel.add(carteorganizzate.get(i));
			}
				for (i=0;i<carteorganizzate.size();i++){
					if (carteorganizzate.get(i).getClass().getName().equals(CartaSoldato.class.getName()))
						cartesel.add(carteorganizzate.get(i));
				}
					for (i=0;i<carteorganizzate.size();i++){
						if (carteorganizzate.get(i).getClass().getName().equals(CartaArciere.class.getName()))
							cartesel.add(carteorganizzate.get(i));
					}
						for (i=0;i<carteorganizzate.size();i++){
							if (carteorganizzate.get(i).getClass().getName().equals(CartaTrabucco.class.getName()))
								cartesel.add(carteorganizzate.get(i));
						}
		}
		return cartesel;
	}
	
	/**
	 * Counts cards with selezionata set. buildFactions requires at least 22 for a faction to be
	 * available.
	 */
	public static int countSelected(List<Carta> carteselezionate) {
		int contatore=0;
		for (Carta carta:carteselezionate)
			contatore=carta.selezionata?contatore+1:contatore;
		return contatore;
	}

	/**
	 * Saves OpzioniGlobali.avatar3, so callers set that field first. getAvatar3 reads it back.
	 */
	public static boolean saveAvatar3(Context context) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_avatar3), (Integer)OpzioniGlobali.avatar3,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}
	
	/**
	 * Returns the value saved by saveAvatar4, or 0 when nothing is stored or the cast throws.
	 */
	public static int getAvatar4(Context ctx) {
		int avatar;
		try {
		avatar=(Integer)Preferences.getInstance(ctx).getValue(ctx.getString(R.string.shared_avatar4),0);
		}
		catch (Exception e) {
			avatar=0;
		}
		return avatar;
	}

	/**
	 * Each flag is followed by the separator, so [true,false] gives "true|!|false|!|" and an empty
	 * list gives "".
	 */
	public static String serializeBooleans(List<Boolean> regnanti) {
		String regnantiserializzati="";
		for (Boolean badl:regnanti) {
			regnantiserializzati=regnantiserializzati+badl+separator;
		}
		return regnantiserializzati;
	}

	// average weight of the selected cards, special effects add a bonus
	public static int computeAverage(List<Carta> carteinlista) {
		// Averages a weight over selected cards only, using integer division, and returns 0 when
		// none is selected. A special weighs 6 when its valore is 0; otherwise it weighs valore+5,
		// plus 5 more for a nonzero effect. Other cards weigh their valore plus an effect bonus
		// from the switch. Example: a selected card of valore 4 without effect (4), one of valore
		// 3 with effect 2 (8) and a special of valore 0 (6) give 18/3 = 6.
		int medietta=0;
		List<Carta> carteutilizzare=new ArrayList<Carta>();
		for (Carta carta:carteinlista) {
			if (carta.selezionata) carteutilizzare.add(carta);
		}
		for (Carta cartas:carteutilizzare) {
			if (cartas.cartaspeciale) {
				if (cartas.valore==0) medietta=medietta+6;
				else {
					medietta=medietta+cartas.valore+5;
					if (cartas.effettospeciale!=0) medietta=medietta+5;
				}
			}
			else {
				if (cartas.effettospeciale==0) medietta=medietta+cartas.valore;
				else {
					switch(cartas.effettospeciale) {
					case 1:
						medietta=medietta+cartas.valore+2;
						break;
					case 2:
						medietta=medietta+cartas.valore+5;
						break;
					case 3:
						medietta=medietta+cartas.valore+3;
						break;
					case 4:
						medietta=medietta+cartas.valore+5;
						break;
					case 5:
						medietta=medietta+cartas.valore+1;
						break;
					case 6:
						medietta=medietta+cartas.valore+3;
						break;
					case 7:
						medietta=medietta+cartas.valore+5;
						break;
					case 8:
						medietta=medietta+cartas.valore+7;
						break;
					case 9:
						medietta=medietta+cartas.valore;
						break;
					case 10:
						medietta=medietta+cartas.valore+5;
						break;
					// A non-special card with an effect outside 1..10 adds nothing, not even its
					// valore, but still counts toward the divisor.
					default:
						break;
					}
				}
			}
		}
		if (carteutilizzare.size()>0) medietta=medietta/carteutilizzare.size();
		return medietta;
	}

	/**
	 * Saves OpzioniGlobali.avatar4, so callers set that field first. getAvatar4 reads it back.
	 */
	public static boolean saveAvatar4(Context context) {
		boolean ok=false;
		try {
			Preferences.getInstance(context).setValue(context.getString(R.string.shared_avatar4), (Integer)OpzioniGlobali.avatar4,true);
			ok=true;
		}
		catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Counts selected specials with valore above 0.
	 */
	public static int countSelectedSpecialNonZero(List<Carta> carteselezionatefazione) {
		int contatore=0;
		for (Carta carta:carteselezionatefazione) {
			if (carta.selezionata && carta.cartaspeciale && carta.valore>0) contatore=contatore+1;
		}
		return contatore;
	}

	/**
	 * Defaults to 0, so buildLeaders marks faction 0's first leader as selected when nothing is
	 * stored or the read fails.
	 */
	public static int getRuler1(Context ctx) {
		int regnante;
		try {
			regnante=(Integer)Preferences.getInstance(ctx).getValue(ctx.getString(R.string.shared_prefregn1),0);
		}
		catch (Exception e) {
			regnante=0;
		}
		return regnante;
	}

	/**
	 * Counts selected cards except specials with valore 0 or less. ensureFactionCards uses it to
	 * decide whether the monster list needs loading.
	 */
	public static int countSelectedNonSpecial(List<Carta> carteselezionatefazione) {
		int contatore=0;
		for (Carta carta:carteselezionatefazione) {
			if ((carta.selezionata && !carta.cartaspeciale)||
					(carta.selezionata && carta.cartaspeciale && carta.valore>0)
				)
				contatore=contatore+1;
		}
		return contatore;
	}

	/**
	 * Same as getRuler1 for faction 1's key, defaulting to 0.
	 */
	public static int getRuler2(Context ctx) {
		int regnante;
		try {
			regnante=(Integer)Preferences.getInstance(ctx).getValue(ctx.getString(R.string.shared_prefregn2),0);
		}
		catch (Exception e) {
			regnante=0;
		}
		return regnante;
	}

	/**
	 * Complements countSelectedSpecialNonZero by counting selected specials whose valore is
	 * exactly 0.
	 */
	public static int countSelectedZeroSpecial(List<Carta> carteselezionatefazione) {
		int contatore=0;
		for (Carta carta:carteselezionatefazione) {
			if (carta.selezionata && carta.cartaspeciale && carta.valore==0) contatore=contatore+1;
		}
		return contatore;
	}

	/**
	 * Same as getRuler1 for faction 2's key, defaulting to 0.
	 */
	public static int getRuler3(Context ctx) {
		int regnante;
		try {
			regnante=(Integer)Preferences.getInstance(ctx).getValue(ctx.getString(R.string.shared_prefregn3),0);
		}
		catch (Exception e) {
			regnante=0;
		}
		return regnante;
	}

	/**
	 * Serializes every card regardless of selection, each followed by the separator, in the same
	 * form saveDeck builds.
	 */
	public static String serializeCards(List<Carta> carteselezionate) {
		String carteserial="";
		for (Carta carta:carteselezionate) {
			carteserial=carteserial+carta.serializza()+separator;
		}
		return carteserial;
	}

	/**
	 * Same as getRuler1 for faction 3's key, defaulting to 0.
	 */
	public static int getRuler4(Context ctx) {
		int regnante;
		try {
			regnante=(Integer)Preferences.getInstance(ctx).getValue(ctx.getString(R.string.shared_prefregn4),0);
		}
		catch (Exception e) {
			regnante=0;
		}
		return regnante;
	}

	/**
	 * Like serializeCards, but only cards with selezionata set are written. If none is selected,
	 * the result is "".
	 */
	public static String serializeSelected(List<Carta> carteselezionate) {
		String carteserial="";
		for (Carta carta:carteselezionate) {
			carteserial=carta.selezionata?carteserial+carta.serializza()+separator:carteserial;
		}
		return carteserial;
	}

	/**
	 * Returns true both when nothing is stored and when the read or the cast throws.
	 */
	public static Boolean getSoundEffects(Context context) {
		Boolean valore;
		try {
			valore=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_effettosonoro), true);
		}
		catch (Exception e) {
			valore=true;
		}
		return valore;
	}

	// falls back to 18 locked rulers when nothing valid is stored
	public static List<Boolean> loadRulers(Context context) {
		// Parses the stored flags when the string is longer than five characters. Otherwise, or on
		// any exception, it returns 18 false flags. A parsed list has only as many entries as were
		// stored, which may be fewer than the 12 indices that buildLeaders can read.
		List<Boolean> regnanti;
		try {
			String str=(String)Preferences.getInstance(context).getValue(context.getString(R.string.shared_listaregnanti),"");
			if (str.length()>5) regnanti=parseBooleanList(str);
			else {
				regnanti=new ArrayList<Boolean>();
				for (int i=0;i<18;i++)
					regnanti.add(false);
			}
		}
		catch (Exception e) {
			GwentyUtils.logException("GWENTY-FACTORYGIOCO",e);
			regnanti=new ArrayList<Boolean>();
			for (int i=0;i<18;i++)
				regnanti.add(false);
		}
		return regnanti;
	}

	/**
	 * Returns true both when nothing is stored and when the read throws.
	 */
	public static Boolean getMusicInGame(Context context) {
		Boolean valore;
		try {
			valore=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_musicaingame), true);
		}
		catch (Exception e) {
			valore=true;
		}
		return valore;
	}

	/**
	 * Returns true both when nothing is stored and when the read throws.
	 */
	public static Boolean getMusic(Context context) {
		Boolean valore;
		try {
			valore=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_musica), true);
		}
		catch (Exception e) {
			valore=true;
		}
		return valore;
	}

	/**
	 * Returns true both when nothing is stored and when the read throws.
	 */
	public static Boolean getNotifications(Context context) {
		Boolean valore;
		try {
			valore=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_notifa), true);
		}
		catch (Exception e) {
			valore=true;
		}
		return valore;
	}

	/**
	 * Returns true both when nothing is stored and when the read throws.
	 */
	public static Boolean getNotificationTime(Context context) {
		Boolean valore;
		try {
			valore=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_notifatempo), true);
		}
		catch (Exception e) {
			valore=true;
		}
		return valore;
	}

	/**
	 * Returns true both when nothing is stored and when the read throws.
	 */
	public static Boolean getOpponentMessages(Context context) {
		Boolean valore;
		try {
			valore=(Boolean)Preferences.getInstance(context).getValue(context.getString(R.string.shared_comunicazioniavversario), true);
		}
		catch (Exception e) {
			valore=true;
		}
		return valore;
	}

}
