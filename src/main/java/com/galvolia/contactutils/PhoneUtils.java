/*
 * Works out which country a phone number belongs to and rewrites numbers into a digits-only
 * international form. It uses a built-in table of calling codes, the device's SIM and network
 * operator codes, and the libphonenumber library for validity and mobile-type checks. Its state
 * lives in static fields: constructing a PhoneUtils stores the Context, reads the operator MCC/MNC
 * values, indexes COUNTRIES by calling code, and picks the current country from the SIM or else
 * the network. formatNumber prefixes national numbers with that current country code, and
 * getNormalizedNumber, findCountryForNumber and toLongNumber all build on its output. Methods that
 * use TelephonyManager or countriesByCode need an instance to have been constructed first.
 */
package com.galvolia.contactutils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhoneUtils {

	public static final String TAG = "PhoneUtils";
	
	public static final int MIN_NUMBER_LENGTH = 7;
	public static final int NATIONAL_NUMBER_LENGTH = 10;
	public static final int MAX_NUMBER_LENGTH = 15;
	
	/**
	 * Calling code, as a decimal string, of the country resolved from the network MCC; once set,
	 * initDefaultCountry returns early and never replaces it.
	 */
	private static String defaultCountryCode = null;
	private static String defaultCountryName = "";

	/**
	 * Calling code resolved from the SIM's MCC; stays null when the SIM reports no usable operator
	 * value.
	 */
	private static String simCountryCode = null;
	private static String simCountryName = "";
	
	/**
	 * Code that formatNumber prefixes to national numbers; filled by initCurrentCountry from the
	 * SIM or network country, or replaced by selectCountry.
	 */
	private static String currentCountryCode = null;
	private static String currentCountryName = "";
	
	/**
	 * Filled only by initCountryMap during construction, so findCountryForNumber and
	 * getPhoneInfo's fallback rely on an instance having been created. When COUNTRIES holds
	 * duplicate codes the later entry overwrites, so code 1 maps to United States rather than
	 * Canada.
	 */
	private static Map<Integer, Country> countriesByCode = null;

	private static String networkOperatorName = null;
	/**
	 * Zero means no operator value was read; only loadOperatorInfo and setNetworkOperator write
	 * these.
	 */
	private static int networkMcc = 0;
	private static int networkMnc = 0;
	private static int simMcc = 0;
	private static int simMnc = 0;
	
	/**
	 * Index into COUNTRIES of the last successful MCC lookup or selectCountry call, or -1 when the
	 * last MCC lookup found nothing.
	 */
	private static int countryIndex = -1;
	/**
	 * Shared by every static method that queries TelephonyManager; each new instance replaces it.
	 */
	private static Context context;
	
	/**
	 * Set before the operator read is attempted, so a failed read is not retried until a new
	 * instance resets it.
	 */
	private static boolean operatorsLoaded = false;
	/**
	 * Becomes true only at the end of the constructor; setNetworkOperator ignores calls while it
	 * is false.
	 */
	private static boolean initialized = false;
	
	/**
	 * Built at class load; slots hold a COUNTRIES index plus one, with 0 meaning no country.
	 */
	private static int[] mccToIndex = buildMccTable();
	
	private static final String DIGITS = "0123456789";
	private static final String LOWER_CASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
	private static final String UPPER_CASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	/**
	 * Order matters: operator codes are read before initCurrentCountry turns them into countries.
	 * Resetting operatorsLoaded forces a fresh read with the new Context, but country codes
	 * already resolved by an earlier instance are kept.
	 */
	public PhoneUtils(Context ctx) {
		
		context = ctx;
		operatorsLoaded = false;
		initialized = false;
		loadOperatorInfo();
		initCountryMap();
		initCurrentCountry();
		
		initialized = true;
	}
	

	/**
	 * Filled by getPhoneInfo. countryCode and nationalNumber stay 0 when unknown. countryName is
	 * copied from regionName before the COUNTRIES fallback runs, so only regionName can receive a
	 * fallback name.
	 */
	public static class PhoneInfo {
		public boolean isValid = false;
		public boolean isMobile = false;
		
		public String carrier = null;
		public String countryName = null;
		public String regionName = null;
		public long countryCode = 0;
		public long nationalNumber = 0;
	}
                           
	/**
	 * Besides returning the Country, this overwrites the shared countryIndex, so callers of
	 * getCountryIndex see the result of the most recent lookup.
	 */
	private static Country findCountryByMcc(int mcc) {
		
		loadOperatorInfo();
		
		// Values below 200 are treated as absent, which covers the 0 left by a failed operator
		// read.
		if(mcc < 200 || mcc > 1000) return null;
		try {		
			// Table slots hold index+1, so an empty slot gives -1 and no country; for example,
			// mccToIndex[412] is 1, which selects COUNTRIES[0].
			countryIndex = mccToIndex[mcc]-1;
			if(countryIndex < 0) return null;
			
			return COUNTRIES[countryIndex];
		} catch(NumberFormatException nfe) {
			
			String s = nfe.getClass().toString();
			s = nfe.getMessage();
			
		} catch (Exception e) {
			
			String s = e.getClass().toString();
			s = e.getMessage();
		}
		
		return null;
	}
		
	/**
	 * One calling-code entry. code is the number dialled after '+', without the plus sign; altName
	 * is optional and may be null.
	 */
	static public class Country {
		public Country(String xname, int xcode) {
			name = xname;
			altName = null;
			code = xcode;
		}

		public Country(String xname, String xaltName, int xcode) {
			name = xname;
			altName = xaltName;
			code = xcode;
		}

		public int code;
		public String name;
		public String altName;
	}
	
	/**
	 * Lists every COUNTRIES entry in array order. The position doubles as the item id, which is
	 * why ids are reported as stable. nameViewId and codeViewId name TextViews inside the row
	 * layout.
	 */
	public static class CountryAdapter extends BaseAdapter {
		Context context;
		private int callingCodeLayoutId;
		private int nameViewId;
		private int codeViewId;
		
		public CountryAdapter(Context ctx, int vid, int nameId, int codeId) {
			callingCodeLayoutId = vid;
			nameViewId = nameId;
			codeViewId = codeId;
			context = ctx;
		}
		
		public String getCallingCodeText(int position) {
			// Gives the bare code with no plus sign; getView adds the '+' when it displays it.
			return Integer.toString(COUNTRIES[position].code);
		}
		
		@Override
		public Country getItem(int position) {
			return COUNTRIES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public int getCount() {
			return COUNTRIES.length;
		}

		/**
		 * A recycled row is reused as is, so both text views are rewritten on every call. The row
		 * and both TextViews are tagged with the position as an Integer so listeners can map a
		 * view back to its COUNTRIES index.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, callingCodeLayoutId, null);
			}

			
			convertView.setTag(Integer.valueOf(position));
			// An id of 0 or below skips that field, so a layout may show only the name or only the
			// code.
			if(nameViewId > 0) {
				TextView tv = (TextView) convertView.findViewById(nameViewId);
				if(null != tv) {
					tv.setText(COUNTRIES[position].name);
					tv.setTag(Integer.valueOf(position));
				}
			}
			
			if(codeViewId > 0) {
				TextView tv = (TextView) convertView.findViewById(codeViewId);
				if(null != tv) {
					// For position 0 this shows "+93".
					tv.setText("+" + getCallingCodeText(position));
					tv.setTag(Integer.valueOf(position));
				}
			}
			
			return convertView;
		}
	}
	
	/**
	 * Returns the shared array itself, so a change made by a caller alters what every lookup and
	 * the adapter see.
	 */
	public static Country[] getCountries() 	{
		return COUNTRIES;
	}
	
	public static String getCurrentCountryCode() {
		return currentCountryCode;
	}
	
	public static String getCurrentCountryName() {
		return currentCountryName;
	}
	
	public static int getCountryIndex() {
		return countryIndex;
	}
	
	/**
	 * Array order defines adapter positions and the indexes stored by buildMccTable, so inserting
	 * or reordering entries means renumbering that table.
	 */
	private static final Country COUNTRIES[] = {
		new Country("Afghanistan", 93),
		new Country("Albania", 355),
		new Country("Algeria", 213),
		new Country("American Samoa", 1684),
		new Country("Andorra", 376),
		new Country("Angola", 244),
		new Country("Anguilla", 1264),
		new Country("Antigua", 1268),
		new Country("Argentina", 54),
		new Country("Armenia", 374),
		new Country("Aruba", 297),
		new Country("Australia", 61),
		new Country("Austria", 43),
		new Country("Azerbaijan", 994),
		new Country("Bahamas", 1242),
		new Country("Bahrain", 973),
		new Country("Bangladesh", 880),
		new Country("Barbados", 1246),
		new Country("Belarus", 375),
		new Country("Belgium", 32),
		new Country("Belize", 501),
		new Country("Benin", 229),
		new Country("Bermuda", 1441),
		new Country("Bhutan", 975),
		new Country("Bolivia", 591),
		new Country("Bosnia", 387),
		new Country("Botswana", 267),
		new Country("Brazil", 55),
		new Country("British Virgin Islands", 1284),
		new Country("Brunei", 673),
		new Country("Bulgaria", 359),
		new Country("Burkina Faso", 226),
		new Country("Burundi", 257),
		new Country("Cambodia", 855),
		new Country("Cameroon", 237),
		new Country("Canada", 1),
		new Country("Cape Verde", 238),
		new Country("Cayman Islands", 1345),
		new Country("Central African Republic", 236),
		new Country("Chad", 235),
		new Country("Chile", 56),
		new Country("China", 86),
		new Country("Colombia", 57),
		new Country("Comoros", 269),
		new Country("Congo Brazzaville", 242),
		new Country("Cook", 682),
		new Country("Costa Rica", 506),
		new Country("Croatia", 385),
		new Country("Cuba", 53),
		new Country("Cyprus", 357),
		new Country("Czech Republic", 420),
		new Country("Denmark", 45),
		new Country("Djibouti", 253),
		new Country("Dominica", 1767),
		new Country("Dominican Republic", 1809),
		new Country("Dominican Republic", 1829),
		new Country("Dominican Republic", 1849),
		new Country("DR of Congo", 243),
		new Country("East Timor", 670),
		new Country("Ecuador", 593),
		new Country("Egypt", 20),
		new Country("El Salvador", 503),
		new Country("Equatorial Guinea", 240),
		new Country("Eritrea", 291),
		new Country("Estonia", 372),
		new Country("Ethiopia", 251),
		new Country("Faeroe", 298),
		new Country("Falklands", 500),
		new Country("Fiji", 679),
		new Country("Finland", 358),
		new Country("France", 33),
		new Country("French Guiana", 594),
		new Country("French Polynesia", 689),
		new Country("Gabon", 241),
		new Country("Gambia", 220),
		new Country("Georgia", 995),
		new Country("Germany", 49),
		new Country("Ghana", 233),
		new Country("Gibraltar", 350),
		new Country("Greece", 30),
		new Country("Greenland", 299),
		new Country("Grenada", 1473),
		new Country("Guadeloupe", 590),
		new Country("Guam", 1671),
		new Country("Guatemala", 502),
		new Country("Guinea Bissau", 245),
		new Country("Guinea Republic", 224),
		new Country("Guyana", 592),
		new Country("Haiti", 509),
		new Country("Honduras", 504),
		new Country("Hong Kong", 852),
		new Country("Hungary", 36),
		new Country("Iceland", 354),
		new Country("India", 91),
		new Country("Indonesia", 62),
		new Country("Iran", 98),
		new Country("Iraq", 964),
		new Country("Ireland", 353),
		new Country("Israel", 972),
		new Country("Italy", 39),
		new Country("Ivory Coast", 225),
		new Country("Jamaica", 1876),
		new Country("Japan", 81),
		new Country("Jordan", 962),
		new Country("Kazakhstan", 76),
		new Country("Kazakhstan", 77),
		new Country("Kenya", 254),
		new Country("Kiribati", 686),
		new Country("Kuwait", 965),
		new Country("Kyrghyzstan", 996),
		new Country("Laos", 856),
		new Country("Latvia", 371),
		new Country("Lebanon", 961),
		new Country("Lesotho", 266),
		new Country("Liberia", 231),
		new Country("Libya", 218),
		new Country("Liechtenstein", 423),
		new Country("Lithuania", 370),
		new Country("Luxemburg", 352),
		new Country("Macau", 853),
		new Country("Macedonia", 389),
		new Country("Madagascar", 261),
		new Country("Malawi", 265),
		new Country("Malaysia", 60),
		new Country("Maldives", 960),
		new Country("Mali", 223),
		new Country("Malta", 356),
		new Country("Marshall Islands", 692),
		new Country("Martinique", 596),
		new Country("Mauritania", 222),
		new Country("Mauritius", 230),
		new Country("Mexico", 52),
		new Country("Micronesia", 691),
		new Country("Moldova", 373),
		new Country("Monaco", 377),
		new Country("Mongolia", 976),
		new Country("Montenegro", 382),
		new Country("Montserrat", 1664),
		new Country("Morocco", 212),
		new Country("Mozambique", 258),
		new Country("Myanmar", 95),
		new Country("Namibia", 264),
		new Country("Nauru", 674),
		new Country("Nepal", 977),
		new Country("Netherlands", 31),
		new Country("Netherlands Antillas", 599),
		new Country("New Caledonia", 687),
		new Country("New Zealand", 64),
		new Country("Nicaragua", 505),
		new Country("Niger", 227),
		new Country("Nigeria", 234),
		new Country("North Korea", 850),
		new Country("Norway", 47),
		new Country("Oman", 968),
		new Country("Pakistan", 92),
		new Country("Palau", 680),
		new Country("Palestine Authority", 970),
		new Country("Panama", 507),
		new Country("Papua New Guinea", 675),
		new Country("Paraguay", 595),
		new Country("Peru", 51),
		new Country("Philippines", 63),
		new Country("Poland", 48),
		new Country("Portugal", 351),
		new Country("Puerto Rico", 1787),
		new Country("Puerto Rico", 1939),
		new Country("Qatar", 974),
		new Country("Reunion", 262),
		new Country("Romania", 40),
		new Country("Russia", 7),
		new Country("Rwanda", 250),
		new Country("Saint Kitts and Nevis", 1869),
		new Country("Saint Lucia", 1758),
		new Country("Saint Vincent and the Grenadines", 1784),
		new Country("San Marino", 378),
		new Country("Sao Tome & Principe", 239),
		new Country("Saudi Arabia", 966),
		new Country("Senegal", 221),
		new Country("Serbia", 381),
		new Country("Seychelles", 248),
		new Country("Sierra Leone", 232),
		new Country("Singapore", 65),
		new Country("Slovakia", 421),
		new Country("Slovenia", 386),
		new Country("Solomon Islands", 677),
		new Country("Somalia", 252),
		new Country("South Africa", 27),
		new Country("South Korea", 82),
		new Country("Spain", 34),
		new Country("Sri Lanka", 94),
		new Country("Sudan", 249),
		new Country("Suriname", 597),
		new Country("Swaziland", 268),
		new Country("Sweden", 46),
		new Country("Switzerland", 41),
		new Country("Syria", 963),
		new Country("Taiwan", 886),
		new Country("Tajikistan", 992),
		new Country("Tanzania", 255),
		new Country("Thailand", 66),
		new Country("Togo", 228),
		new Country("Tonga", 676),
		new Country("Trinidad & Tobago", 1868),
		new Country("Tunisia", 216),
		new Country("Turkey", 90),
		new Country("Turkmenistan", 993),
		new Country("Turks and Caicos", 1649),
		new Country("Uganda", 256),
		new Country("Ukraine", 380),
		new Country("United Arab Emirates", 971),
		new Country("United Kingdom", 44),
		new Country("United States", 1),
		new Country("Uruguay", 598),
		new Country("US Virgin Islands", 1340),
		new Country("Uzbekistan", 998),
		new Country("Vanuatu", 678),
		new Country("Venezuela", 58),
		new Country("Vietnam", 84),
		new Country("Wallis and Futuna", 681),
		new Country("Western Samoa", 685),
		new Country("Yemen", 967),
		new Country("Zambia", 260),
		new Country("Zimbabwe", 263),
	};
	
	/**
	 * Result is digits only, with the current country code prefixed to national numbers, or an
	 * empty string when formatNumber rejects the input.
	 */
	public static String getNormalizedNumber(String rawPhoneNumber) {
		
		return formatNumber(rawPhoneNumber, false);
	}
	
	public static String getDefaultCountryName() {
		return defaultCountryName;
	}
	
	public static String getNetworkOperatorName() {
		return networkOperatorName;
	}
	
	/**
	 * Falls back to the voicemail number when the line number is null or empty; the result can
	 * still be null.
	 */
	public static String getPhoneNumber() {
        final TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = tMgr.getLine1Number();
        if(phoneNumber == null || "".compareTo(phoneNumber) == 0) {
        	phoneNumber = tMgr.getVoiceMailNumber();
        }
        
        return phoneNumber;
	}
	
	/**
	 * Runs only once per process; later instances keep the first map.
	 */
	private void initCountryMap() {
		
		if(null != countriesByCode) return;
		
		countriesByCode = new HashMap<Integer, Country>();
		for(int i=0; i<COUNTRIES.length; i++) {
			countriesByCode.put(Integer.valueOf(COUNTRIES[i].code), COUNTRIES[i]);
		}
	}
	
	/**
	 * Leaves the default country unset when the network MCC has no table entry;
	 * hasNoDefaultCountry and isRoaming then report accordingly.
	 */
	private static void initDefaultCountry() {
		
		if(!TextUtils.isEmpty(defaultCountryCode)) return;
		
		Country c = findCountryByMcc(networkMcc);
		if(null == c) return;
		
		defaultCountryCode = Integer.toString(c.code);
		defaultCountryName = c.name;
	}
	
	/**
	 * Skips the lookup entirely when no SIM MCC was read, leaving countryIndex as the network
	 * lookup set it.
	 */
	private static void initSimCountry() {
		
		if(!TextUtils.isEmpty(simCountryCode)) return;
		
		Country c = null;
		if(simMcc > 0) c = findCountryByMcc(simMcc);
		
		if(null == c) return;
		
		simCountryCode = Integer.toString(c.code);
		simCountryName = c.name;
	}
	
	/**
	 * Reads the operator name and the network and SIM operator codes at most once per load cycle.
	 * Any exception ends the read, so fields after the failing step keep their previous values.
	 */
	private static void loadOperatorInfo() {
		
		if(operatorsLoaded) return;
		operatorsLoaded = true;
		
		try {
	        final TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        
	        // The SIM operator name is preferred, and the network operator name is used only when
	        // it is empty.
	        networkOperatorName = tMgr.getSimOperatorName();
	        if(TextUtils.isEmpty(networkOperatorName))
	        	networkOperatorName = tMgr.getNetworkOperatorName();
	        
	        String networkOperator = tMgr.getNetworkOperator();
	        if(!TextUtils.isEmpty(networkOperator) && networkOperator.length()>3) {
	        	
	        	// The first three characters are the MCC and the rest the MNC; for "310260" this
	        	// gives mcc 310 and mnc 260. Strings of three characters or fewer are ignored.
	        	networkMcc = Integer.parseInt(networkOperator.substring(0, 3));
	        	networkMnc = Integer.parseInt(networkOperator.substring(3));
	        }
	        
	        String simOperator = tMgr.getSimOperator();
	        if(!TextUtils.isEmpty(simOperator) && simOperator.length()>3) {
	        	
	        	simMcc = Integer.parseInt(simOperator.substring(0, 3));
	        	simMnc = Integer.parseInt(simOperator.substring(3));
	        }

		} catch(Exception e) {
			
		} 
	}
	

	/**
	 * Reports roaming only when both MCCs are known, they differ, and the network MCC resolved to
	 * a default country.
	 */
	public static boolean isRoaming() {
		if(networkMcc <= 0 || simMcc <= 0) return false;
		
		if(networkMcc == simMcc) return false;
		
		if(TextUtils.isEmpty(defaultCountryName)) return false;
		
		return true;
	}
	
	/**
	 * Each MCC lookup run here also moves countryIndex, leaving it at whichever lookup ran last.
	 */
	public static void initCurrentCountry() {
		
		if(TextUtils.isEmpty(currentCountryCode)) {
			initDefaultCountry();
			initSimCountry();		
		}
		
		// The SIM country wins over the network country. A country already set, including one
		// chosen through selectCountry, is kept when this method is called again.
		if(!TextUtils.isEmpty(currentCountryCode)) return;
		currentCountryCode = simCountryCode;
		currentCountryName = simCountryName;
		if(TextUtils.isEmpty(currentCountryCode)) {
			currentCountryCode = defaultCountryCode;
			currentCountryName = defaultCountryName;
		}
	}
	
	/**
	 * True when the network MCC could not be matched to a COUNTRIES entry.
	 */
	public boolean hasNoDefaultCountry() {
		return TextUtils.isEmpty(defaultCountryName);
	}
	
	/**
	 * Only the ASCII digits 0 to 9 count, unlike sanitizeNumber, which uses Character.isDigit.
	 */
	public static boolean containsDigit(String s) {
        boolean hasDigit = false;

        if (s != "") {
            for (int i = 0; i < s.length(); i++) {
                if (-1 != DIGITS.indexOf(s.charAt(i), 0)) {
                    hasDigit = true;
                    break;
                }
            }
        }

        return hasDigit;
    }
	
	/**
	 * Counts only the unbroken run of '0' at the start; an empty string gives 0.
	 */
	private static int countLeadingZeros(String number) {
		int c = 0;
		for(int i=0; i<number.length(); i++) {
			if('0' == number.charAt(i)) c++;
			else break;
		}
		
		return c;
	}
	
	/**
	 * Returns an empty string when no country matches, never null.
	 */
	public static String getCountryCodeOf(String number) {
		Country c = findCountryForNumber(number);
		if(null == c) return "";
		
		return String.valueOf(c.code);
	}

	/**
	 * Decides from the first four digits of the normalized number: toll-free prefixes go to the
	 * current country, 1xxx to code 1 and 7xxx to code 7. Otherwise two-, three- and then
	 * four-digit codes are tried in that order, so the shortest matching code wins.
	 */
	public static Country findCountryForNumber(String number) {
		
		String sn = getNormalizedNumber(number);
		if(TextUtils.isEmpty(sn)) 
			return null;
		
		int i = 0;
		try {
			// A normalized number shorter than four characters throws here and yields null.
			i =  Integer.parseInt(sn.substring(0, 4));
		} catch(Exception e) {
			return null;
		}
			
		// i/10 == 800 covers 8000 through 8009. When the current code parses but is missing from
		// the map, null is returned without trying the rules below.
		if( (i == 1800 || i == 1600 || i == 1888 || i == 1877 || i == 1866
			|| i == 1855 || i == 1844 || i == 1833) || (i/10 == 800)) {
			// toll-free prefixes: prefer the current country
			
			int cc = 0;
			String scc = getCurrentCountryCode();
			if(scc != null) {
			    try {
			     cc = Integer.parseInt(scc);
		        } catch (Exception e) {
		        }
		    
			}
			
			if(cc > 0)
				return countriesByCode.get(cc);		
		}
		
		// special case
		if(i >= 1000 && i < 2000) {
			//usa
			return countriesByCode.get(1);
		}
		
		if(i >= 7000 && i < 8000) {
			// Russia/Kazakhstan
			return countriesByCode.get(7);
		}
			
		// Example: "442071234567" gives i = 4420, and 4420/100 = 44 matches United Kingdom.
		// "35312345678" gives 3531; 35 is not a code, so 353 matches Ireland.
		Country c = countriesByCode.get(i/100);
		if(null != c) return c;

		c = countriesByCode.get(i/10);
		if(null != c) return c;

		c = countriesByCode.get(i);
		return c;
	}
	
	/**
	 * The parameter shadows the static field of the same name, and a null argument falls back to
	 * the current country code. The device line number is stripped of that code only when it is
	 * entirely digits and longer than a national number.
	 */
	public static String stripPrefixFromLine1(String defaultCountryCode) {

		String phoneNumber = "";

		if(defaultCountryCode == null 
				|| "" == defaultCountryCode ) {
			defaultCountryCode = getCurrentCountryCode();
		}

		TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			phoneNumber = tMgr.getLine1Number();    

		} catch (Exception e) {
			phoneNumber = "";
		}

		if(TextUtils.isEmpty(phoneNumber)) phoneNumber = "";
		
		// Any non-digit, including a leading '+', discards the whole number, and the method then
		// returns an empty string.
		for(int i=0; i<phoneNumber.length(); i++) {
			char chr = phoneNumber.charAt(i);
			if(!Character.isDigit(chr)) {
				phoneNumber = "";
				break;
			}
		}

		// Example: line number "447123456789" (12 digits) with code "44" becomes "7123456789"; a
		// 10-digit number is returned unchanged.
		if(phoneNumber.trim().length() > NATIONAL_NUMBER_LENGTH
				&& phoneNumber.trim().startsWith(defaultCountryCode)
				&& phoneNumber.length() > defaultCountryCode.trim().length() ) 
		{
			phoneNumber = new StringBuffer(phoneNumber).delete(0, defaultCountryCode.trim().length()).toString();
		}
		return phoneNumber;
	}
	
	// maps a mobile country code (MCC) to 1 + its index in COUNTRIES, 0 if unknown
	private static int[] buildMccTable() {
		// Several MCCs may share one index, for example 310 through 316 all store 212, selecting
		// COUNTRIES[211].
		int[] i = new int[1000];
		i[412] = 1;
		i[276] = 2;
		i[603] = 3;
		i[544] = 4;
		i[213] = 5;
		i[631] = 6;
		i[365] = 7;
		i[344] = 8;
		i[722] = 9;
		i[283] = 10;
		i[363] = 11;
		i[505] = 12;
		i[232] = 13;
		i[400] = 14;
		i[364] = 15;
		i[426] = 16;
		i[470] = 17;
		i[342] = 18;
		i[257] = 19;
		i[206] = 20;
		i[702] = 21;
		i[616] = 22;
		i[350] = 23;
		i[402] = 24;
		i[736] = 25;
		i[218] = 26;
		i[652] = 27;
		i[724] = 28;
		i[348] = 29;
		i[528] = 30;
		i[284] = 31;
		i[613] = 32;
		i[642] = 33;
		i[456] = 34;
		i[624] = 35;
		i[302] = 36;
		i[625] = 37;
		i[346] = 38;
		i[623] = 39;
		i[622] = 40;
		i[730] = 41;
		i[460] = 42;
		i[732] = 43;
		i[654] = 44;
		i[629] = 45;
		i[548] = 46;
		i[712] = 47;
		i[219] = 48;
		i[368] = 49;
		i[280] = 50;
		i[230] = 51;
		i[238] = 52;
		i[638] = 53;
		i[366] = 54;
		i[370] = 55;
		i[630] = 58;
		i[514] = 59;
		i[740] = 60;
		i[602] = 61;
		i[706] = 62;
		i[627] = 63;
		i[657] = 64;
		i[248] = 65;
		i[636] = 66;
		i[288] = 67;
		i[750] = 68;
		i[542] = 69;
		i[244] = 70;
		i[208] = 71;
		i[742] = 72;
		i[547] = 73;
		i[628] = 74;
		i[607] = 75;
		i[282] = 76;
		i[262] = 77;
		i[620] = 78;
		i[266] = 79;
		i[202] = 80;
		i[290] = 81;
		i[352] = 82;
		i[340] = 83;
		i[535] = 84;
		i[704] = 85;
		i[632] = 86;
		i[611] = 87;
		i[738] = 88;
		i[372] = 89;
		i[708] = 90;
		i[454] = 91;
		i[216] = 92;
		i[274] = 93;
		i[404] = 94;
		i[405] = 94;
		i[510] = 95;
		i[432] = 96;
		i[418] = 97;
		i[272] = 98;
		i[425] = 99;
		i[222] = 100;
		i[612] = 101;
		i[338] = 102;
		i[440] = 103;
		i[441] = 103;
		i[416] = 104;
		i[401] = 105;
		i[639] = 107;
		i[545] = 108;
		i[419] = 109;
		i[437] = 110;
		i[457] = 111;
		i[247] = 112;
		i[415] = 113;
		i[651] = 114;
		i[618] = 115;
		i[606] = 116;
		i[295] = 117;
		i[246] = 118;
		i[270] = 119;
		i[455] = 120;
		i[294] = 121;
		i[646] = 122;
		i[650] = 123;
		i[502] = 124;
		i[472] = 125;
		i[610] = 126;
		i[278] = 127;
		i[551] = 128;
		i[609] = 130;
		i[617] = 131;
		i[334] = 132;
		i[550] = 133;
		i[259] = 134;
		i[212] = 135;
		i[428] = 136;
		i[297] = 137;
		i[354] = 138;
		i[604] = 139;
		i[643] = 140;
		i[414] = 141;
		i[649] = 142;
		i[536] = 143;
		i[429] = 144;
		i[204] = 145;
		i[362] = 146;
		i[546] = 147;
		i[530] = 148;
		i[710] = 149;
		i[614] = 150;
		i[621] = 151;
		i[467] = 152;
		i[242] = 153;
		i[422] = 154;
		i[410] = 155;
		i[552] = 156;
		i[423] = 157;
		i[714] = 158;
		i[537] = 159;
		i[744] = 160;
		i[716] = 161;
		i[515] = 162;
		i[260] = 163;
		i[268] = 164;
		i[330] = 165;
		i[427] = 167;
		i[647] = 168;
		i[226] = 169;
		i[250] = 170;
		i[635] = 171;
		i[356] = 172;
		i[358] = 173;
		i[360] = 174;
		i[292] = 175;
		i[626] = 176;
		i[420] = 177;
		i[608] = 178;
		i[220] = 179;
		i[633] = 180;
		i[619] = 181;
		i[525] = 182;
		i[231] = 183;
		i[293] = 184;
		i[540] = 185;
		i[637] = 186;
		i[655] = 187;
		i[450] = 188;
		i[214] = 189;
		i[413] = 190;
		i[634] = 191;
		i[746] = 192;
		i[653] = 193;
		i[240] = 194;
		i[228] = 195;
		i[417] = 196;
		i[466] = 197;
		i[436] = 198;
		i[640] = 199;
		i[520] = 200;
		i[615] = 201;
		i[539] = 202;
		i[374] = 203;
		i[605] = 204;
		i[286] = 205;
		i[438] = 206;
		i[376] = 207;
		i[641] = 208;
		i[255] = 209;
		i[424] = 210;
		i[430] = 210;
		i[431] = 210;
		i[234] = 211;
		i[235] = 211;
		i[310] = 212;
		i[311] = 212;
		i[312] = 212;
		i[313] = 212;
		i[314] = 212;
		i[315] = 212;
		i[316] = 212;
		i[748] = 213;
		i[332] = 214;
		i[434] = 215;
		i[541] = 216;
		i[734] = 217;
		i[452] = 218;
		i[543] = 219;
		i[549] = 220;
		i[421] = 221;
		i[645] = 222;
		i[648] = 223;
		return i;
	}
	
	/**
	 * Returns 0 whenever formatNumber rejects the input or its result does not fit in a long.
	 */
	public static long toLongNumber(String phone) {
		
		phone = formatNumber(phone, false);
		
		long ret = 0;
		try {
			ret = Long.parseLong(phone);
		} catch(Exception e) {
			return ret;
		}
		return ret;
	}
	
	// returns -1 for an invalid number, 0 for a mobile number, 1 otherwise
	public static int classifyNumber(String phoneNumber) {
		
		// Removes leading zeros and every '+', then parses with a '+' and no default region, so
		// the digits must already begin with a country code; "0044 20 7123 4567" is parsed as
		// +442071234567.
		phoneNumber =  sanitizeNumber(phoneNumber, true, true);
		
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phone;
		try {
			phone = phoneUtil.parse("+" + phoneNumber, "");
		} catch (NumberParseException e) {
			e.toString();
			return -1;
		}
		
		if(!phoneUtil.isValidNumber(phone)) 
			return -1;
		
		if(isMobileType(phoneUtil.getNumberType(phone)))
			return 0;
				
		return 1;
	}
	
	
	/**
	 * The local defaultCountryCode shadows the field and holds the current country code. The
	 * result has no '+' and is either the number with its international prefix removed, or the
	 * current code followed by the national digits.
	 */
	public static String formatNumber(String rawPhoneNumber, boolean allowCountryCodeDetection) {

		String defaultCountryCode = currentCountryCode;

		String international = "";
		boolean isInternational = false;

		String phoneNumber = sanitizeNumber(rawPhoneNumber, false, false);

		if(phoneNumber.startsWith("+") 
				|| phoneNumber.startsWith("?")) {	
			isInternational = true;
			phoneNumber = phoneNumber.substring(1);
		}
		
		int zeros = countLeadingZeros(phoneNumber);
		if(zeros > 0) {
			
			phoneNumber = phoneNumber.substring(zeros);
			// One leading zero is treated as a national trunk prefix and two or more as an
			// international dialling prefix, so "0044..." becomes "44..." marked international.
			if(zeros > 1) isInternational = true;
			
			// 00 may be special
			if(phoneNumber.startsWith("11") && phoneNumber.length()>=11) {
				// 0011 international prefix.. remove it
				phoneNumber = phoneNumber.substring(2);
				// Example: "0011 44 20 7123 4567" loses "00", then "11", leaving "442071234567",
				// which is always treated as international.
				zeros = countLeadingZeros(phoneNumber);
				if(zeros > 0) {
					phoneNumber = phoneNumber.substring(zeros);
				}	

				// this 'must' be format-able
				isInternational = true;
			}
		}

		if(phoneNumber.length() == 0) return "";

		// some basic stages such that we don't end up
		// wrongly interpreting phone numbers
		long number = 0;
		try {
			// Inputs too long for a long, or with a '+' that survived sanitizing in a later
			// position, fail here and give an empty string.
			number = Long.parseLong(phoneNumber);
		} catch (Exception e) {
			String s = e.getMessage();
			return "";
		}		

		// too short to be a complete number
		if(number < 9999999) return "";

		// Numbers whose value is below 9999999 (for example 1234567) have already been rejected
		// just above. Any number of 11 or more digits is assumed to carry its country code.
		if(phoneNumber.length() >= 11)
			isInternational = true;

		if(allowCountryCodeDetection && !isInternational 
				&& phoneNumber.length() == 10) 
		{
			// Only 10-digit national-looking numbers are checked, and only when the caller asks
			// for detection; a match against any PhoneCountryInfo.COUNTRY_CODES prefix keeps the
			// digits unprefixed.
			for(int i = 0; i < PhoneCountryInfo.COUNTRY_CODES.length; ++i) 
			{
				if(phoneNumber.startsWith(PhoneCountryInfo.COUNTRY_CODES[i])) 
				{
					isInternational = true;
					break;
				}
			}			
		}

		if(isInternational)
		{
			international = phoneNumber;
		}	
		else
		{
			// Example: "(020) 7123 4567" with current code "44" becomes "2071234567" and then
			// "442071234567"; with no current code the digits are returned unprefixed.
			international = (null == defaultCountryCode ? "" : defaultCountryCode) + phoneNumber;
		}

		return international;
	}
	
	/**
	 * Relies on libphonenumber first and uses the COUNTRIES table only when the country code or
	 * region name is still missing.
	 */
	public static PhoneInfo getPhoneInfo(String phoneNumber) {
		
		PhoneInfo pi = new PhoneInfo();
		String p =  sanitizeNumber(phoneNumber, true, true);
		
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phone;
		try {
			phone = phoneUtil.parse("+" + p, "");
		} catch (NumberParseException e) {
			e.toString();
			pi.isValid = false;
			// On a parse failure the result falls back to getRegionName's labels, so names such as
			// "International Destination" can appear with isValid false.
			pi.countryName = pi.regionName = getRegionName(p, false);
			return pi;
		}
		
		pi.isValid = phoneUtil.isValidNumber(phone);		
		if(phone.hasCountryCode())
			pi.countryCode = phone.getCountryCode();
		
		if(phone.hasNationalNumber())
			pi.nationalNumber = phone.getNationalNumber();
		
        String regionName = phoneUtil.getRegionCodeForNumber(phone);
        if(null != regionName) {
        	
        	// The region code from libphonenumber is turned into a display name through Locale; a
        	// null region leaves regionName unset for the fallback below.
        	final Locale locale = new Locale("en", regionName);
        	pi.regionName = locale.getDisplayCountry();
        }
        
		pi.countryName = pi.regionName;
		pi.isMobile = isMobileType(phoneUtil.getNumberType(phone));
		
		// Comes from the parsed number and is often absent, in which case carrier stays empty or
		// null.
		pi.carrier = phone.getPreferredDomesticCarrierCode();
		
		// The fallback runs when either value is missing and fills only that one. It tries the
		// parsed country code first and then the prefix rules of findCountryForNumber.
		if (!(pi.countryCode > 0 && !TextUtils.isEmpty(pi.regionName))) {
			
			if(null == countriesByCode) 
				return pi;
			
			Country c = null;
			if(pi.countryCode > 0) 
				c = countriesByCode.get((int)pi.countryCode);
			
			if(null == c)
				c = findCountryForNumber(p);
			
			if(null != c) {
				if(0 == pi.countryCode)
					pi.countryCode = c.code;
				if(TextUtils.isEmpty(pi.regionName))
					pi.regionName = c.name;
			}
		
		}
		
		return pi;
		
	}

	/**
	 * Returns true when there is no current country or the number's detected code differs from it,
	 * including when no country is detected at all (getCountryCodeOf returns an empty string).
	 */
	public static boolean hasCountryChanged(String phoneNumber) {
		String x = getCountryCodeOf(phoneNumber);
		if(null == getCurrentCountryCode()
				|| !getCurrentCountryCode().equals(x)) {
			
			x = getCurrentCountryCode();
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Accepts only a numeric code present in COUNTRIES. The string is stored as passed, so "044"
	 * matches code 44 but becomes the current code unchanged. Re-selecting the current code
	 * returns true without updating countryIndex.
	 */
	public static boolean selectCountry(String code)
	{
		if(TextUtils.isEmpty(code))
			return false;
		
		if(code.equals(currentCountryCode))
			return true;
		
		int c = 0;
		try {
			c = Integer.parseInt(code);
		} catch (Exception ex) {
		}
		
		if(0 == c)
			return false;
		
		// A linear scan takes the first match, so "1" selects the Canada entry, which comes before
		// United States, whereas countriesByCode maps 1 to United States.
		for(int i=0; i<COUNTRIES.length; i++) {
			if(c == COUNTRIES[i].code) {
				currentCountryCode = code;
				currentCountryName = COUNTRIES[i].name;
				countryIndex = i;
                return true;
			}
				
		}
		
		return false;
	}
	
	/**
	 * Only the plain space character is removed; tabs and other whitespace are kept.
	 */
	public static String removeSpaces(String s) {
	    String out = "";
	    for(int i = 0; i<s.length(); i++) {
	        char c = s.charAt(i);
	        if(c != ' ') {
	            out += c;
	            
	        }
	    }
	    
	    return out;
	}

	/**
	 * Never returns null; a missing subscriber id becomes an empty string.
	 */
	public static String getSubscriberId2(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = manager.getSubscriberId();
		if(subscriberId == null) {
			subscriberId = "";
		}
		
		return subscriberId;
	}

	/**
	 * Changes only the stored codes, which isRoaming reads. The default country is not recomputed,
	 * because initDefaultCountry keeps a code already set.
	 */
	public static void setNetworkOperator(int mcc, int mnc) {
		if(!initialized) return;

		networkMcc = mcc;
		networkMnc = mnc;
	}
	
	/**
	 * Triggers the lazy operator read if no read has happened since the last reset.
	 */
	public static int getNetworkMcc() {
		loadOperatorInfo();
		return networkMcc;
	}	
	

	// keeps digits; a '+' is kept only before the first kept character unless plusAllowed is true
	public static String sanitizeNumber(String s, boolean stripLeadingZeros, boolean plusAllowed) {
		
		if(null == s) s = "";
		
		StringBuffer sb = new StringBuffer(s);
	
		if(sb.length() <= 0) return sb.toString();

		int i = 0;
		try {
		    while(i < sb.length()) {
		    	char c = sb.charAt(i);
		    	// After the first kept character plusAllowed becomes true, so any later '+' is
		    	// dropped. For example "+1 (555) 123-4567" gives "+15551234567" with plusAllowed
		    	// false, and "15551234567" with true.
		    	if((!plusAllowed && c == '+') || Character.isDigit(c)) {
		    		i++;
		    		plusAllowed = true;
		    		continue;
		    	}

		    	// i is not advanced after a deletion, because the next character has shifted into
		    	// position i.
		    	sb = sb.deleteCharAt(i);
		    }


		    if(stripLeadingZeros) {
		    	if(sb.length() <= 0) return sb.toString();
		    	// An input of only zeros ends as an empty string.
		    	while('0' == sb.charAt(0)) {
		    		sb = sb.deleteCharAt(0);
		    		if(sb.length() <= 0) return sb.toString();
		    	}
		    }

		} catch (Exception e) {}

		return sb.toString(); 
	}

	/**
	 * Only the ASCII letters a to z and A to Z count; accented or other scripts' letters do not.
	 */
	public static boolean containsLetter(String s) {
        boolean has = false;

        if (s != "") {
            for (int i = 0; i < s.length(); i++) {
                if (-1 != (LOWER_CASE_LETTERS + UPPER_CASE_LETTERS).indexOf(s.charAt(i), 0)) {
                    has = true;
                    break;
                }
            }
        }

        return has;
    }
	
	/**
	 * Pager numbers and numbers libphonenumber cannot tell apart from fixed lines are counted as
	 * mobile too.
	 */
	private static boolean isMobileType(PhoneNumberUtil.PhoneNumberType pt) {
		if(pt == PhoneNumberUtil.PhoneNumberType.MOBILE 
				|| pt == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE
				|| pt == PhoneNumberUtil.PhoneNumberType.PAGER)
			return true;
		return false;
	}

    /**
     * Labels a number for display. Countries found by findCountryForNumber give their name, and
     * other numbers are matched on their first three digits against a few fixed labels.
     */
    public static String getRegionName(String phoneNumber, boolean shortString) {
		Country c = PhoneUtils.findCountryForNumber(phoneNumber);
		if(null == c) {
			String p =  PhoneUtils.sanitizeNumber(phoneNumber, true, true);
			int i = 0;
			try {
				// Numbers shorter than three digits leave i at 0, and the method returns
				// "International Destination".
				i = Integer.parseInt(p.substring(0, 3));
			} catch (Exception ex) {			
			}
					
			switch(i) {
			case 100:
				return "Test Call";
			case 262:
				return "Reunion Republic";
			case 672:
				return "Antartica/Norfolk";
			case 870:
				return "Inmarsat";
			case 881:
				return "Satellite Phones";
			case 882:
				return "Emsat";
			case 883:
				return "Telenor/Voxbon";
			}

			return "International Destination";
		}
		// Code 1 covers both the United States and Canada entries, so a shared label is returned
		// instead of the map's entry name.
		if(1 == c.code) {
			if(shortString) return "USA/Canada";
			return "United States/Canada";
		}

		String countryName = c.name;
		// Every COUNTRIES entry uses the two-argument constructor, so altName is null for each of
		// them and shortString changes only the code-1 label.
		if(shortString) {
			if(null != c.altName) countryName = c.altName;
		}
		return countryName;
	}
}
