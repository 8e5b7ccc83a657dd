/*
 * Translates a lowercase zodiac sign name into a position from 0 to 11, a display string from the
 * app's string resources, or a small drawable resource id. Each method parses its argument with
 * AstroNameEn.valueOf, so the name must match a constant exactly, case included. "Leo" or any
 * unknown name throws IllegalArgumentException, and null throws NullPointerException.
 */
package net.lorvilio.majorevent.util;

import android.content.Context;

import net.lorvilio.majorevent.R;

public class AstroNameChangeUtil {
	
	/**
	 * The constants are in zodiac order, so each one's ordinal equals the number getAstroNameId
	 * returns for it.
	 */
	private enum AstroNameEn {
		aries, taurus, gemini, cancer, leo, virgo, libra, scorpio, sagittarius, capricorn, aquarius, pisces
	}
	
	/**
	 * Positions run from aries at 0 to pisces at 11; for example "virgo" gives 5.
	 */
	public static int getAstroNameId(String astroName){
		switch (AstroNameEn.valueOf(astroName)) {
		case aries:
			return 0;
		case taurus:
			return 1;
		case gemini:
			return 2;
		case cancer:
			return 3;
		case leo:
			return 4;
		case virgo:
			return 5;
		case libra:
			return 6;
		case scorpio:
			return 7;
		case sagittarius:
			return 8;
		case capricorn:
			return 9;
		case aquarius:
			return 10;
		case pisces:
			return 11;
		default:
			return 12;
		}
	}

	/**
	 * The text comes through Context.getString, so it follows the resource set the device locale
	 * selects.
	 */
	public static String getAstroNameCn(Context ct, String astroName){
		String tmpString = "";
		switch (AstroNameEn.valueOf(astroName)) {
		case aries:
			tmpString = ct.getString(R.string.astro_name_aries);
			break;
		case taurus:
			tmpString = ct.getString(R.string.astro_name_taurus);
			break;
		case gemini:
			tmpString = ct.getString(R.string.astro_name_gemini);
			break;
		case cancer:
			tmpString = ct.getString(R.string.astro_name_cancer);
			break;
		case leo:
			tmpString = ct.getString(R.string.astro_name_leo);
			break;
		case virgo:
			tmpString = ct.getString(R.string.astro_name_virgo);
			break;
		case libra:
			tmpString = ct.getString(R.string.astro_name_libra);
			break;
		case scorpio:
			tmpString = ct.getString(R.string.astro_name_scorpio);
			break;
		case sagittarius:
			tmpString = ct.getString(R.string.astro_name_sagittarius);
			break;
		case capricorn:
			tmpString = ct.getString(R.string.astro_name_capricorn);
			break;
		case aquarius:
			tmpString = ct.getString(R.string.astro_name_aquarius);
			break;
		case pisces:
			tmpString = ct.getString(R.string.astro_name_pisces);
			break;
		default:
			break;
		}
		return tmpString;
	}

	/**
	 * Returns an R.drawable id for the sign's small icon, for use wherever a drawable resource id
	 * is expected.
	 */
	public static int getAstroIdSmall(String astroName) {
		switch (AstroNameEn.valueOf(astroName)) {
		case aries:
			return R.drawable.astro_aries_small;
		case taurus:
			return R.drawable.astro_taurus_small;
		case gemini:
			return R.drawable.astro_gemini_small;
		case cancer:
			return R.drawable.astro_cancer_small;
		case leo:
			return R.drawable.astro_leo_small;
		case virgo:
			return R.drawable.astro_virgo_small;
		case libra:
			return R.drawable.astro_libra_small;
		case scorpio:
			return R.drawable.astro_scorpio_small;
		case sagittarius:
			return R.drawable.astro_sagittarius_small;
		case capricorn:
			return R.drawable.astro_capricorn_small;
		case aquarius:
			return R.drawable.astro_aquarius_small;
		case pisces:
			return R.drawable.astro_pisces_small;
		default:
			return 0;
		}
	}
}
