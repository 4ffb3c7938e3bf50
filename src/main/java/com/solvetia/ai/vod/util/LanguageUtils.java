package com.solvetia.ai.vod.util;

import android.os.Build;
import android.text.TextUtils;

import com.solvetia.ai.vod.MyApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class LanguageUtils {
    /**
     * Keys are two-letter codes, a few region tags, and three-letter codes. Every key for one
     * language carries the identical English string on purpose, because getKeys groups aliases by
     * equal values. Spelling one alias differently splits it out of its group. Since final fixes
     * only the reference and the map is public, any class can still change its entries at runtime.
     */
    final public static HashMap<String, String> languageEng = new HashMap<>();

    /**
     * This is a reverse lookup returning every key whose value equals value. When nothing matches,
     * it returns an empty set, never null. The containsValue check skips the loop when the value
     * is absent. When the value is present, the map is scanned twice, so the cost is linear in the
     * map size.
     */
    private static Set<String> getKeys(Map<String, String> map, String value) {
        Set<String> keys = new HashSet<String>();
        if (map.containsValue(value)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Objects.equals keeps a null value from throwing. Since no entry filled below has
                // a null value, a null argument just yields an empty set.
                if (Objects.equals(value, entry.getValue())) {
                    keys.add(entry.getKey());
                }
            }
        }
        return keys;
    }

    /**
     * These are native names for display only. Alias grouping must stay on languageEng, because
     * distinct languages share native names here: "nd" and "nr" are both "isiNdebele", and "mo"
     * and "ro" are both "română". Both maps must be declared above the static block that fills
     * them, since static initializers run in textual order.
     */
    final public static HashMap<String, String> languageAll = new HashMap<>();

    static {
        languageEng.put("aa", "Afar");
        languageEng.put("ab", "Abkhazian");
        languageEng.put("ae", "Avestan");
        languageEng.put("af", "Afrikaans");
        languageEng.put("ak", "Akan");
        languageEng.put("am", "Amharic");
        languageEng.put("an", "Aragonese");
        languageEng.put("ar", "Arabic");
        languageEng.put("as", "Assamese");
        languageEng.put("av", "Avaric");
        languageEng.put("ay", "Aymara");
        languageEng.put("az", "Azerbaijani");
        languageEng.put("ba", "Bashkir");
        languageEng.put("be", "Belarusian");
        languageEng.put("bg", "Bulgarian");
        languageEng.put("bh", "Bihari");
        languageEng.put("bi", "Bislama");
        languageEng.put("bm", "Bambara");
        languageEng.put("bn", "Bengali");
        languageEng.put("bo", "Tibetan");
        languageEng.put("br", "Breton");
        languageEng.put("bs", "Bosnian");
        languageEng.put("ca", "Catalan");
        languageEng.put("ce", "Chechen");
        languageEng.put("ch", "Chamorro");
        languageEng.put("co", "Corsican");
        languageEng.put("cr", "Cree");
        languageEng.put("cs", "Czech");
        languageEng.put("cu", "Church Slavic");
        languageEng.put("cv", "Chuvash");
        languageEng.put("cy", "Welsh");
        languageEng.put("da", "Danish");
        languageEng.put("de", "German");
        languageEng.put("dv", "Dhivehi");
        languageEng.put("dz", "Dzongkha");
        languageEng.put("ee", "Ewe");
        languageEng.put("el", "Modern Greek");
        languageEng.put("en", "English");
        languageEng.put("en-GB", "English (British)");
        languageEng.put("en-US", "English (American)");
        languageEng.put("eo", "Esperanto");
        languageEng.put("es", "Spanish");
        languageEng.put("es-MX", "Spanish (Castilian)");
        languageEng.put("et", "Estonian");
        languageEng.put("eu", "Basque");
        languageEng.put("fa", "Persian");
        languageEng.put("ff", "Fulah");
        languageEng.put("fi", "Finnish");
        languageEng.put("fj", "Fijian");
        languageEng.put("fo", "Faroese");
        languageEng.put("fr", "French");
        languageEng.put("fy", "Western Frisian");
        languageEng.put("ga", "Irish");
        languageEng.put("gd", "Scottish Gaelic");
        languageEng.put("gl", "Galician");
        languageEng.put("gn", "Guarani");
        languageEng.put("gu", "Gujarati");
        languageEng.put("gv", "Manx");
        languageEng.put("ha", "Hausa");
        languageEng.put("he", "Hebrew");
        languageEng.put("hi", "Hindi");
        languageEng.put("ho", "Hiri Motu");
        languageEng.put("hr", "Croatian");
        languageEng.put("ht", "Haitian");
        languageEng.put("hu", "Hungarian");
        languageEng.put("hy", "Armenian");
        languageEng.put("hz", "Herero");
        languageEng.put("ia", "Interlingua");
        languageEng.put("id", "Indonesian");
        languageEng.put("ie", "Interlingue");
        languageEng.put("ig", "Igbo");
        languageEng.put("ii", "Sichuan Yi");
        languageEng.put("ik", "Inupiaq");
        // "in", "iw" and "ji" are the legacy codes that Locale.getLanguage() reports on Android
        // for Indonesian, Hebrew and Yiddish.
        languageEng.put("in", "Indonesian");
        languageEng.put("io", "Ido");
        languageEng.put("is", "Icelandic");
        languageEng.put("it", "Italian");
        languageEng.put("iu", "Inuktitut");
        languageEng.put("iw", "Hebrew");
        languageEng.put("ja", "Japanese");
        languageEng.put("ji", "Yiddish");
        languageEng.put("jv", "Javanese");
        languageEng.put("ka", "Georgian");
        languageEng.put("kg", "Kongo");
        languageEng.put("ki", "Kikuyu");
        languageEng.put("kj", "Kuanyama");
        languageEng.put("kk", "Kazakh");
        languageEng.put("kl", "Kalaallisut");
        languageEng.put("km", "Central Khmer");
        languageEng.put("kn", "Kannada");
        languageEng.put("ko", "Korean");
        languageEng.put("kr", "Kanuri");
        languageEng.put("ks", "Kashmiri");
        languageEng.put("ku", "Kurdish");
        languageEng.put("kv", "Komi");
        languageEng.put("kw", "Cornish");
        languageEng.put("ky", "Kirghiz");
        languageEng.put("la", "Latin");
        languageEng.put("lb", "Luxembourgish");
        languageEng.put("lg", "Ganda");
        languageEng.put("li", "Limburgan");
        languageEng.put("ln", "Lingala");
        languageEng.put("lo", "Lao");
        languageEng.put("lt", "Lithuanian");
        languageEng.put("lu", "Luba-Katanga");
        languageEng.put("lv", "Latvian");
        languageEng.put("mg", "Malagasy");
        languageEng.put("mh", "Marshallese");
        languageEng.put("mi", "Maori");
        languageEng.put("mk", "Macedonian");
        languageEng.put("ml", "Malayalam");
        languageEng.put("mn", "Mongolian");
        languageEng.put("mo", "Moldavian");
        languageEng.put("mr", "Marathi");
        languageEng.put("ms", "Malay (macrolanguage)");
        languageEng.put("mt", "Maltese");
        languageEng.put("my", "Burmese");
        languageEng.put("na", "Nauru");
        languageEng.put("nb", "Norwegian Bokmål");
        languageEng.put("nd", "North Ndebele");
        languageEng.put("ne", "Nepali");
        languageEng.put("ng", "Ndonga");
        languageEng.put("nl", "Dutch");
        languageEng.put("nn", "Norwegian Nynorsk");
        languageEng.put("no", "Norwegian");
        languageEng.put("nr", "South Ndebele");
        languageEng.put("nv", "Navajo");
        languageEng.put("ny", "Nyanja");
        languageEng.put("oc", "Occitan");
        languageEng.put("oj", "Ojibwa");
        languageEng.put("om", "Oromo");
        languageEng.put("or", "Oriya");
        languageEng.put("os", "Ossetian");
        languageEng.put("pa", "Panjabi");
        languageEng.put("pi", "Pali");
        languageEng.put("pl", "Polish");
        languageEng.put("ps", "Pushto");
        languageEng.put("pt", "Portuguese");
        languageEng.put("pt-BR", "Portuguese (Brazilian)");
        languageEng.put("qu", "Quechua");
        languageEng.put("rm", "Romansh");
        languageEng.put("rn", "Rundi");
        languageEng.put("ro", "Romanian");
        languageEng.put("ru", "Russian");
        languageEng.put("rw", "Kinyarwanda");
        languageEng.put("sa", "Sanskrit");
        languageEng.put("sc", "Sardinian");
        languageEng.put("sd", "Sindhi");
        languageEng.put("se", "Northern Sami");
        languageEng.put("sg", "Sango");
        languageEng.put("si", "Sinhala");
        languageEng.put("sk", "Slovak");
        languageEng.put("sl", "Slovenian");
        languageEng.put("sm", "Samoan");
        languageEng.put("sn", "Shona");
        languageEng.put("so", "Somali");
        languageEng.put("sq", "Albanian");
        languageEng.put("sr", "Serbian");
        languageEng.put("ss", "Swati");
        languageEng.put("st", "Southern Sotho");
        languageEng.put("su", "Sundanese");
        languageEng.put("sv", "Swedish");
        languageEng.put("sw", "Swahili (macrolanguage)");
        languageEng.put("ta", "Tamil");
        languageEng.put("te", "Telugu");
        languageEng.put("tg", "Tajik");
        languageEng.put("th", "Thai");
        languageEng.put("ti", "Tigrinya");
        languageEng.put("tk", "Turkmen");
        languageEng.put("tl", "Tagalog");
        languageEng.put("tn", "Tswana");
        languageEng.put("to", "Tonga (Tonga Islands)");
        languageEng.put("tr", "Turkish");
        languageEng.put("ts", "Tsonga");
        languageEng.put("tt", "Tatar");
        languageEng.put("tw", "Twi");
        languageEng.put("ty", "Tahitian");
        languageEng.put("ug", "Uighur");
        languageEng.put("uk", "Ukrainian");
        languageEng.put("ur", "Urdu");
        languageEng.put("uz", "Uzbek");
        languageEng.put("ve", "Venda");
        languageEng.put("vi", "Vietnamese");
        languageEng.put("vo", "Volapük");
        languageEng.put("wa", "Walloon");
        languageEng.put("wo", "Wolof");
        languageEng.put("xh", "Xhosa");
        languageEng.put("yi", "Yiddish");
        languageEng.put("yo", "Yoruba");
        languageEng.put("za", "Zhuang");
        languageEng.put("zh", "Chinese");
        languageEng.put("zh-CN", "Chinese Simplified");
        languageEng.put("zh-TW", "Chinese Traditional");
        // "zt" shares its English name with "zh-TW", so the two are aliases of each other. Neither
        // is an alias of "zh", which maps to "Chinese".
        languageEng.put("zt", "Chinese Traditional");
        languageEng.put("zu", "Zulu");

        // This block holds three-letter codes in both their alternative spellings, such as "ger"
        // and "deu", or "fre" and "fra". Either form read from a media track therefore resolves to
        // the same English name as the two-letter code.
        languageEng.put("aar", "Afar");
        languageEng.put("abk", "Abkhazian");
        languageEng.put("afr", "Afrikaans");
        languageEng.put("aka", "Akan");
        languageEng.put("alb", "Albanian");
        languageEng.put("amh", "Amharic");
        languageEng.put("ara", "Arabic");
        languageEng.put("arg", "Aragonese");
        languageEng.put("arm", "Armenian");
        languageEng.put("asm", "Assamese");
        languageEng.put("ava", "Avaric");
        languageEng.put("ave", "Avestan");
        languageEng.put("aym", "Aymara");
        languageEng.put("aze", "Azerbaijani");
        languageEng.put("bak", "Bashkir");
        languageEng.put("bam", "Bambara");
        languageEng.put("baq", "Basque");
        languageEng.put("bel", "Belarusian");
        languageEng.put("ben", "Bengali");
        languageEng.put("bih", "Bihari");
        languageEng.put("bis", "Bislama");
        languageEng.put("bod", "Tibetan");
        languageEng.put("bos", "Bosnian");
        languageEng.put("bre", "Breton");
        languageEng.put("bul", "Bulgarian");
        languageEng.put("bur", "Burmese");
        languageEng.put("cat", "Catalan");
        languageEng.put("ces", "Czech");
        languageEng.put("cha", "Chamorro");
        languageEng.put("che", "Chechen");
        languageEng.put("chi", "Chinese");
        languageEng.put("chu", "Church Slavic");
        languageEng.put("chv", "Chuvash");
        languageEng.put("cor", "Cornish");
        languageEng.put("cos", "Corsican");
        languageEng.put("cre", "Cree");
        languageEng.put("cym", "Welsh");
        languageEng.put("cze", "Czech");
        languageEng.put("dan", "Danish");
        languageEng.put("deu", "German");
        languageEng.put("div", "Dhivehi");
        languageEng.put("dut", "Dutch");
        languageEng.put("dzo", "Dzongkha");
        languageEng.put("ell", "Modern Greek");
        languageEng.put("eng", "English");
        languageEng.put("epo", "Esperanto");
        languageEng.put("est", "Estonian");
        languageEng.put("eus", "Basque");
        languageEng.put("ewe", "Ewe");
        languageEng.put("fao", "Faroese");
        languageEng.put("fas", "Persian");
        languageEng.put("fij", "Fijian");
        languageEng.put("fin", "Finnish");
        languageEng.put("fra", "French");
        languageEng.put("fre", "French");
        languageEng.put("fry", "Western Frisian");
        languageEng.put("ful", "Fulah");
        languageEng.put("geo", "Georgian");
        languageEng.put("ger", "German");
        languageEng.put("gla", "Scottish Gaelic");
        languageEng.put("gle", "Irish");
        languageEng.put("glg", "Galician");
        languageEng.put("glv", "Manx");
        languageEng.put("gre", "Modern Greek");
        languageEng.put("grn", "Guarani");
        languageEng.put("guj", "Gujarati");
        languageEng.put("hat", "Haitian");
        languageEng.put("hau", "Hausa");
        languageEng.put("heb", "Hebrew");
        languageEng.put("her", "Herero");
        languageEng.put("hin", "Hindi");
        languageEng.put("hmo", "Hiri Motu");
        languageEng.put("hrv", "Croatian");
        languageEng.put("hun", "Hungarian");
        languageEng.put("hye", "Armenian");
        languageEng.put("ibo", "Igbo");
        languageEng.put("ice", "Icelandic");
        languageEng.put("ido", "Ido");
        languageEng.put("iii", "Sichuan Yi");
        languageEng.put("iku", "Inuktitut");
        languageEng.put("ile", "Interlingue");
        languageEng.put("ina", "Interlingua");
        languageEng.put("ind", "Indonesian");
        languageEng.put("ipk", "Inupiaq");
        languageEng.put("isl", "Icelandic");
        languageEng.put("ita", "Italian");
        languageEng.put("jav", "Javanese");
        languageEng.put("jpn", "Japanese");
        languageEng.put("kal", "Kalaallisut");
        languageEng.put("kan", "Kannada");
        languageEng.put("kas", "Kashmiri");
        languageEng.put("kat", "Georgian");
        languageEng.put("kau", "Kanuri");
        languageEng.put("kaz", "Kazakh");
        languageEng.put("khm", "Central Khmer");
        languageEng.put("kik", "Kikuyu");
        languageEng.put("kin", "Kinyarwanda");
        languageEng.put("kir", "Kirghiz");
        languageEng.put("kom", "Komi");
        languageEng.put("kon", "Kongo");
        languageEng.put("kor", "Korean");
        languageEng.put("kua", "Kuanyama");
        languageEng.put("kur", "Kurdish");
        languageEng.put("lao", "Lao");
        languageEng.put("lat", "Latin");
        languageEng.put("lav", "Latvian");
        languageEng.put("lim", "Limburgan");
        languageEng.put("lin", "Lingala");
        languageEng.put("lit", "Lithuanian");
        languageEng.put("ltz", "Luxembourgish");
        languageEng.put("lub", "Luba-Katanga");
        languageEng.put("lug", "Ganda");
        languageEng.put("mac", "Macedonian");
        languageEng.put("mah", "Marshallese");
        languageEng.put("mal", "Malayalam");
        languageEng.put("mao", "Maori");
        languageEng.put("mar", "Marathi");
        languageEng.put("may", "Malay (macrolanguage)");
        languageEng.put("mkd", "Macedonian");
        languageEng.put("mlg", "Malagasy");
        languageEng.put("mlt", "Maltese");
        languageEng.put("mol", "Moldavian");
        languageEng.put("mon", "Mongolian");
        languageEng.put("mri", "Maori");
        languageEng.put("msa", "Malay (macrolanguage)");
        languageEng.put("mya", "Burmese");
        languageEng.put("nau", "Nauru");
        languageEng.put("nav", "Navajo");
        languageEng.put("nbl", "South Ndebele");
        languageEng.put("nde", "North Ndebele");
        languageEng.put("ndo", "Ndonga");
        languageEng.put("nep", "Nepali");
        languageEng.put("nld", "Dutch");
        languageEng.put("nno", "Norwegian Nynorsk");
        languageEng.put("nob", "Norwegian Bokmål");
        languageEng.put("nor", "Norwegian");
        languageEng.put("nya", "Nyanja");
        languageEng.put("oci", "Occitan");
        languageEng.put("oji", "Ojibwa");
        languageEng.put("ori", "Oriya");
        languageEng.put("orm", "Oromo");
        languageEng.put("oss", "Ossetian");
        languageEng.put("pan", "Panjabi");
        languageEng.put("per", "Persian");
        languageEng.put("pli", "Pali");
        languageEng.put("pol", "Polish");
        languageEng.put("por", "Portuguese");
        languageEng.put("pus", "Pushto");
        languageEng.put("que", "Quechua");
        languageEng.put("roh", "Romansh");
        languageEng.put("ron", "Romanian");
        languageEng.put("rum", "Romanian");
        languageEng.put("run", "Rundi");
        languageEng.put("rus", "Russian");
        languageEng.put("sag", "Sango");
        languageEng.put("san", "Sanskrit");
        languageEng.put("scc", "Serbian");
        languageEng.put("scr", "Croatian");
        languageEng.put("sin", "Sinhala");
        languageEng.put("slk", "Slovak");
        languageEng.put("slo", "Slovak");
        languageEng.put("slv", "Slovenian");
        languageEng.put("sme", "Northern Sami");
        languageEng.put("smo", "Samoan");
        languageEng.put("sna", "Shona");
        languageEng.put("snd", "Sindhi");
        languageEng.put("som", "Somali");
        languageEng.put("sot", "Southern Sotho");
        languageEng.put("spa", "Spanish");
        languageEng.put("sqi", "Albanian");
        languageEng.put("srd", "Sardinian");
        languageEng.put("srp", "Serbian");
        languageEng.put("ssw", "Swati");
        languageEng.put("sun", "Sundanese");
        languageEng.put("swa", "Swahili (macrolanguage)");
        languageEng.put("swe", "Swedish");
        languageEng.put("tah", "Tahitian");
        languageEng.put("tam", "Tamil");
        languageEng.put("tat", "Tatar");
        languageEng.put("tel", "Telugu");
        languageEng.put("tgk", "Tajik");
        languageEng.put("tgl", "Tagalog");
        languageEng.put("tha", "Thai");
        languageEng.put("tib", "Tibetan");
        languageEng.put("tir", "Tigrinya");
        languageEng.put("ton", "Tonga (Tonga Islands)");
        languageEng.put("tsn", "Tswana");
        languageEng.put("tso", "Tsonga");
        languageEng.put("tuk", "Turkmen");
        languageEng.put("tur", "Turkish");
        languageEng.put("twi", "Twi");
        languageEng.put("uig", "Uighur");
        languageEng.put("ukr", "Ukrainian");
        languageEng.put("urd", "Urdu");
        languageEng.put("uzb", "Uzbek");
        languageEng.put("ven", "Venda");
        languageEng.put("vie", "Vietnamese");
        languageEng.put("vol", "Volapük");
        languageEng.put("wel", "Welsh");
        languageEng.put("wln", "Walloon");
        languageEng.put("wol", "Wolof");
        languageEng.put("xho", "Xhosa");
        languageEng.put("yid", "Yiddish");
        languageEng.put("yor", "Yoruba");
        languageEng.put("zha", "Zhuang");
        languageEng.put("zho", "Chinese");
        languageEng.put("zul", "Zulu");
        languageEng.put("fil", "Filipino");

        languageAll.put("aa", "Afaraf");
        languageAll.put("ab", "Аҧсуа бызшәа Aƥsua bızšwa");
        languageAll.put("ae", "avesta");
        languageAll.put("af", "Afrikaans");
        languageAll.put("ak", "Akan");
        languageAll.put("am", "አማርኛ");
        languageAll.put("an", "Aragonés");
        languageAll.put("ar", "العربية");
        languageAll.put("as", "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be");
        languageAll.put("av", "авар мацӀ");
        languageAll.put("ay", "aymar aru");
        languageAll.put("az", "azərbaycan dili");
        languageAll.put("ba", "башҡорт теле");
        languageAll.put("be", "Беларуская");
        languageAll.put("bg", "български език");
        languageAll.put("bh", "भोजपुरी");
        languageAll.put("bi", "Bislama");
        languageAll.put("bm", "bamanankan");
        languageAll.put("bn", "বাংলা");
        languageAll.put("bo", "བོད་ཡིག");
        languageAll.put("br", "brezhoneg");
        languageAll.put("bs", "bosanski jezik");
        languageAll.put("ca", "Català");
        languageAll.put("ce", "нохчийн мотт");
        languageAll.put("ch", "Chamoru");
        languageAll.put("co", "corsu");
        languageAll.put("cr", "ᓀᐦᐃᔭᐍᐏᐣ");
        languageAll.put("cs", "česky");
        languageAll.put("cu", "ѩзыкъ словѣньскъ");
        languageAll.put("cv", "чӑваш чӗлхи");
        languageAll.put("cy", "Cymraeg");
        languageAll.put("da", "dansk");
        languageAll.put("de", "Deutsch");
        languageAll.put("dv", "\u078b\u07a8\u0788\u07ac\u0780\u07a8");
        languageAll.put("dz", "རྫོང་ཁ");
        languageAll.put("ee", "Eʋegbe");
        languageAll.put("el", "Ελληνικά");
        languageAll.put("en", "English");
        languageAll.put("en-GB", "English (British)");
        languageAll.put("en-US", "English (American)");
        languageAll.put("eo", "Esperanto");
        languageAll.put("es", "español");
        languageAll.put("es-MX", "castellano");
        languageAll.put("et", "eesti");
        languageAll.put("eu", "euskara");
        languageAll.put("fa", "فارسی");
        languageAll.put("ff", "Fulfulde");
        languageAll.put("fi", "suomi");
        languageAll.put("fj", "vosa Vakaviti");
        languageAll.put("fo", "føroyskt");
        languageAll.put("fr", "français");
        languageAll.put("fy", "Frysk");
        languageAll.put("ga", "Gaeilge");
        languageAll.put("gd", "Gàidhlig");
        languageAll.put("gl", "Galego");
        languageAll.put("gn", "Avañe'ẽ");
        languageAll.put("gu", "ગુજરાતી");
        languageAll.put("gv", "Gaelg");
        languageAll.put("ha", "هَوُسَ");
        languageAll.put("he", "עברית");
        languageAll.put("hi", "हिन्दी");
        languageAll.put("ho", "Hiri Motu");
        languageAll.put("hr", "hrvatski");
        languageAll.put("ht", "Kreyòl ayisyen");
        languageAll.put("hu", "Magyar");
        languageAll.put("hy", "Հայերեն");
        languageAll.put("hz", "Otjiherero");
        languageAll.put("ia", "Interlingua");
        languageAll.put("id", "Bahasa Indonesia");
        languageAll.put("ie", "Interlingue");
        languageAll.put("ig", "Asụsụ Igbo");
        languageAll.put("ii", "\ua188\ua320\ua259 Nuosuhxop");
        languageAll.put("ik", "Iñupiaq");
        languageAll.put("io", "Ido");
        languageAll.put("is", "Íslenska");
        languageAll.put("it", "Italiano");
        languageAll.put("iu", "ᐃᓄᒃᑎᑐᑦ");
        languageAll.put("ja", "日本語 (んご)");
        languageAll.put("jv", "basa Jawa");
        languageAll.put("ka", "ქართული");
        languageAll.put("kg", "KiKongo");
        languageAll.put("ki", "Gĩkũyũ");
        languageAll.put("kj", "Kwanyama");
        languageAll.put("kk", "Қазақ тілі");
        languageAll.put("kl", "kalaallisut");
        languageAll.put("km", "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a");
        languageAll.put("kn", "ಕನ್ನಡ");
        languageAll.put("ko", "한국어(韓國語)");
        languageAll.put("kr", "Kanuri");
        languageAll.put("ks", "कश्मीरी");
        languageAll.put("ku", "Kurdî");
        languageAll.put("kv", "коми кыв");
        languageAll.put("kw", "Kernewek");
        languageAll.put("ky", "кыргыз тили");
        languageAll.put("la", "latine");
        languageAll.put("lb", "Lëtzebuergesch");
        languageAll.put("lg", "Luganda");
        languageAll.put("li", "Limburgs");
        languageAll.put("ln", "Lingála");
        languageAll.put("lo", "ລາວ");
        languageAll.put("lt", "lietuvių kalba");
        languageAll.put("lu", "Kiluba");
        languageAll.put("lv", "latviešu valoda");
        languageAll.put("mg", "Malagasy fiteny");
        languageAll.put("mh", "Kajin M\u0327aje\u013c");
        languageAll.put("mi", "te reo Māori");
        languageAll.put("mk", "македонски јазик");
        languageAll.put("ml", "മലയാളം");
        languageAll.put("mn", "монгол");
        languageAll.put("mo", "română");
        languageAll.put("mr", "मराठी");
        languageAll.put("ms", "bahasa Melayu");
        languageAll.put("mt", "Malti");
        languageAll.put("my", "ဗမာစာ");
        languageAll.put("na", "Ekakairũ Naoero");
        languageAll.put("nb", "Norsk bokmål");
        languageAll.put("nd", "isiNdebele");
        languageAll.put("ne", "नेपाली");
        languageAll.put("ng", "Owambo");
        languageAll.put("nl", "Nederlands");
        languageAll.put("nn", "Norsk nynorsk");
        languageAll.put("no", "Norsk");
        languageAll.put("nr", "isiNdebele");
        languageAll.put("nv", "Diné bizaad");
        languageAll.put("ny", "chiCheŵa");
        languageAll.put("oc", "Occitan");
        languageAll.put("oj", "ᐊᓂᔑᓈᐯᒧᐎᓐ");
        languageAll.put("om", "Afaan Oromoo");
        languageAll.put("or", "\u0b13\u0b21\u0b3c\u0b3f\u0b06");
        languageAll.put("os", "ирон æвзаг");
        languageAll.put("pa", "ਪੰਜਾਬੀ");
        languageAll.put("pi", "पाऴि");
        languageAll.put("pl", "polski");
        languageAll.put("ps", "پښتو");
        languageAll.put("pt", "Português");
        languageAll.put("pt-BR", "Brasil");
        languageAll.put("rm", "rumantsch grischun");
        languageAll.put("rn", "kiRundi");
        languageAll.put("ro", "română");
        languageAll.put("ru", "русский язык");
        languageAll.put("rw", "Ikinyarwanda");
        languageAll.put("sa", "संस्कृतम्");
        languageAll.put("sc", "sardu");
        languageAll.put("sd", "सिन्धी");
        languageAll.put("se", "Davvisámegiella");
        languageAll.put("sg", "yângâ tî sängö");
        languageAll.put("si", "සිංහල");
        languageAll.put("sk", "slovenčina");
        languageAll.put("sl", "slovenščina");
        languageAll.put("sm", "gagana fa'a Samoa");
        languageAll.put("sn", "chiShona");
        languageAll.put("so", "Soomaaliga");
        languageAll.put("sq", "Shqip");
        languageAll.put("sr", "српски језик");
        languageAll.put("ss", "SiSwati");
        languageAll.put("st", "Sesotho");
        languageAll.put("su", "Basa Sunda");
        languageAll.put("sv", "svenska");
        languageAll.put("sw", "Kiswahili");
        languageAll.put("ta", "தமிழ்");
        languageAll.put("te", "తెలుగు");
        languageAll.put("tg", "тоҷикӣ");
        languageAll.put("th", "ไทย");
        languageAll.put("ti", "ትግርኛ");
        languageAll.put("tk", "Türkmen");
        languageAll.put("tl", "Wikang Tagalog");
        languageAll.put("tn", "Setswana");
        languageAll.put("to", "faka Tonga");
        languageAll.put("tr", "Türkçe");
        languageAll.put("ts", "Xitsonga");
        languageAll.put("tt", "татарча");
        languageAll.put("tw", "Twi");
        languageAll.put("ty", "Reo Tahiti");
        languageAll.put("ug", "Uyƣurqə");
        languageAll.put("uk", "українська");
        languageAll.put("ur", "اردو");
        languageAll.put("uz", "O'zbek");
        languageAll.put("ve", "Tshivenḓa");
        languageAll.put("vi", "Tiếng Việt");
        languageAll.put("vo", "Volapük");
        languageAll.put("wa", "Walon");
        languageAll.put("wo", "Wollof");
        languageAll.put("xh", "isiXhosa");
        languageAll.put("yi", "\u05d9\u05d9\u05b4\u05d3\u05d9\u05e9");
        languageAll.put("yo", "Yorùbá");
        languageAll.put("za", "Saɯ cueŋƅ");
        languageAll.put("zh", "中文");
        languageAll.put("zh-CN", "简体中文");
        languageAll.put("zh-TW", "繁體中文");
        languageAll.put("zt", "繁體中文");
        languageAll.put("zu", "isiZulu");

        // Like the two-letter block above, these values must match the native names of the
        // corresponding two-letter entries wherever getLanguage output is meant to look the same
        // for both codes.
        languageAll.put("aar", "Afaraf");
        languageAll.put("abk", "Аҧсуа бызшәа Aƥsua bızšwa");
        languageAll.put("afr", "Afrikaans");
        languageAll.put("aka", "Akan");
        languageAll.put("alb", "Shqip");
        languageAll.put("amh", "አማርኛ");
        languageAll.put("ara", "العربية");
        languageAll.put("arg", "Aragonés");
        languageAll.put("arm", "Հայերեն");
        languageAll.put("asm", "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be");
        languageAll.put("ava", "авар мацӀ");
        languageAll.put("ave", "avesta");
        languageAll.put("aym", "aymar aru");
        languageAll.put("aze", "azərbaycan dili");
        languageAll.put("bak", "башҡорт теле");
        languageAll.put("bam", "bamanankan");
        languageAll.put("baq", "euskara");
        languageAll.put("bel", "Беларуская");
        languageAll.put("ben", "বাংলা");
        languageAll.put("bih", "भोजपुरी");
        languageAll.put("bis", "Bislama");
        languageAll.put("bod", "བོད་ཡིག");
        languageAll.put("bos", "bosanski jezik");
        languageAll.put("bre", "brezhoneg");
        languageAll.put("bul", "български език");
        languageAll.put("bur", "ဗမာစာ");
        languageAll.put("cat", "Català");
        languageAll.put("ces", "česky");
        languageAll.put("cha", "Chamoru");
        languageAll.put("che", "нохчийн мотт");
        languageAll.put("chi", "中文");
        languageAll.put("chu", "ѩзыкъ словѣньскъ");
        languageAll.put("chv", "чӑваш чӗлхи");
        languageAll.put("cor", "Kernewek");
        languageAll.put("cos", "corsu");
        languageAll.put("cre", "ᓀᐦᐃᔭᐍᐏᐣ");
        languageAll.put("cym", "Cymraeg");
        languageAll.put("cze", "česky");
        languageAll.put("dan", "dansk");
        languageAll.put("deu", "Deutsch");
        languageAll.put("div", "\u078b\u07a8\u0788\u07ac\u0780\u07a8");
        languageAll.put("dut", "Nederlands");
        languageAll.put("dzo", "རྫོང་ཁ");
        languageAll.put("ell", "Ελληνικά");
        languageAll.put("eng", "English");
        languageAll.put("epo", "Esperanto");
        languageAll.put("est", "eesti");
        languageAll.put("eus", "euskara");
        languageAll.put("ewe", "Eʋegbe");
        languageAll.put("fao", "føroyskt");
        languageAll.put("fas", "فارسی");
        languageAll.put("fij", "vosa Vakaviti");
        languageAll.put("fin", "suomi");
        languageAll.put("fra", "français");
        languageAll.put("fre", "français");
        languageAll.put("fry", "Frysk");
        languageAll.put("ful", "Fulfulde");
        languageAll.put("geo", "ქართული");
        languageAll.put("ger", "Deutsch");
        languageAll.put("gla", "Gàidhlig");
        languageAll.put("gle", "Gaeilge");
        languageAll.put("glg", "Galego");
        languageAll.put("glv", "Gaelg");
        languageAll.put("gre", "Ελληνικά");
        languageAll.put("grn", "Avañe'ẽ");
        languageAll.put("guj", "ગુજરાતી");
        languageAll.put("hat", "Kreyòl ayisyen");
        languageAll.put("hau", "هَوُسَ");
        languageAll.put("heb", "עברית");
        languageAll.put("her", "Otjiherero");
        languageAll.put("hin", "हिन्दी");
        languageAll.put("hmo", "Hiri Motu");
        languageAll.put("hrv", "hrvatski");
        languageAll.put("hun", "Magyar");
        languageAll.put("hye", "Հայերեն");
        languageAll.put("ibo", "Asụsụ Igbo");
        languageAll.put("ice", "Íslenska");
        languageAll.put("ido", "Ido");
        languageAll.put("iii", "\ua188\ua320\ua259 Nuosuhxop");
        languageAll.put("iku", "ᐃᓄᒃᑎᑐᑦ");
        languageAll.put("ile", "Interlingue");
        languageAll.put("ina", "Interlingua");
        languageAll.put("ind", "Bahasa Indonesia");
        languageAll.put("ipk", "Iñupiaq");
        languageAll.put("isl", "Íslenska");
        languageAll.put("ita", "Italiano");
        languageAll.put("jav", "basa Jawa");
        languageAll.put("jpn", "日本語 (んご)");
        languageAll.put("kal", "kalaallisut");
        languageAll.put("kan", "ಕನ್ನಡ");
        languageAll.put("kas", "कश्मीरी");
        languageAll.put("kat", "ქართული");
        languageAll.put("kau", "Kanuri");
        languageAll.put("kaz", "Қазақ тілі");
        languageAll.put("khm", "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a");
        languageAll.put("kik", "Gĩkũyũ");
        languageAll.put("kin", "Ikinyarwanda");
        languageAll.put("kir", "кыргыз тили");
        languageAll.put("kom", "коми кыв");
        languageAll.put("kon", "KiKongo");
        languageAll.put("kor", "한국어(韓國語)");
        languageAll.put("kua", "Kwanyama");
        languageAll.put("kur", "Kurdî");
        languageAll.put("lao", "ລາວ");
        languageAll.put("lat", "latine");
        languageAll.put("lav", "latviešu valoda");
        languageAll.put("lim", "Limburgs");
        languageAll.put("lin", "Lingála");
        languageAll.put("lit", "lietuvių kalba");
        languageAll.put("ltz", "Lëtzebuergesch");
        languageAll.put("lub", "Kiluba");
        languageAll.put("lug", "Luganda");
        languageAll.put("mac", "македонски јазик");
        languageAll.put("mah", "Kajin M\u0327aje\u013c");
        languageAll.put("mal", "മലയാളം");
        languageAll.put("mao", "te reo Māori");
        languageAll.put("mar", "मराठी");
        languageAll.put("may", "bahasa Melayu");
        languageAll.put("mkd", "македонски јазик");
        languageAll.put("mlg", "Malagasy fiteny");
        languageAll.put("mlt", "Malti");
        languageAll.put("mol", "română");
        languageAll.put("mon", "монгол");
        languageAll.put("mri", "te reo Māori");
        languageAll.put("msa", "bahasa Melayu");
        languageAll.put("mya", "ဗမာစာ");
        languageAll.put("nau", "Ekakairũ Naoero");
        languageAll.put("nav", "Diné bizaad");
        languageAll.put("nbl", "isiNdebele");
        languageAll.put("nde", "isiNdebele");
        languageAll.put("ndo", "Owambo");
        languageAll.put("nep", "नेपाली");
        languageAll.put("nld", "Nederlands");
        languageAll.put("nno", "Norsk nynorsk");
        languageAll.put("nob", "Norsk bokmål");
        languageAll.put("nor", "Norsk");
        languageAll.put("nya", "chiCheŵa");
        languageAll.put("oci", "Occitan");
        languageAll.put("oji", "ᐊᓂᔑᓈᐯᒧᐎᓐ");
        languageAll.put("ori", "\u0b13\u0b21\u0b3c\u0b3f\u0b06");
        languageAll.put("orm", "Afaan Oromoo");
        languageAll.put("oss", "ирон æвзаг");
        languageAll.put("pan", "ਪੰਜਾਬੀ");
        languageAll.put("per", "فارسی");
        languageAll.put("pli", "पाऴि");
        languageAll.put("pol", "polski");
        languageAll.put("por", "Português");
        languageAll.put("pus", "پښتو");
        languageAll.put("que", "Runa Simi");
        languageAll.put("roh", "rumantsch grischun");
        languageAll.put("ron", "română");
        languageAll.put("rum", "română");
        languageAll.put("run", "kiRundi");
        languageAll.put("rus", "русский язык");
        languageAll.put("sag", "yângâ tî sängö");
        languageAll.put("san", "संस्कृतम्");
        languageAll.put("scc", "српски језик");
        languageAll.put("scr", "hrvatski");
        languageAll.put("sin", "සිංහල");
        languageAll.put("slk", "slovenčina");
        languageAll.put("slo", "slovenčina");
        languageAll.put("slv", "slovenščina");
        languageAll.put("sme", "Davvisámegiella");
        languageAll.put("smo", "gagana fa'a Samoa");
        languageAll.put("sna", "chiShona");
        languageAll.put("snd", "सिन्धी");
        languageAll.put("som", "Soomaaliga");
        languageAll.put("sot", "Sesotho");
        languageAll.put("spa", "español");
        languageAll.put("sqi", "Shqip");
        languageAll.put("srd", "sardu");
        languageAll.put("srp", "српски језик");
        languageAll.put("ssw", "SiSwati");
        languageAll.put("sun", "Basa Sunda");
        languageAll.put("swa", "Kiswahili");
        languageAll.put("swe", "svenska");
        languageAll.put("tah", "Reo Tahiti");
        languageAll.put("tam", "தமிழ்");
        languageAll.put("tat", "татарча");
        languageAll.put("tel", "తెలుగు");
        languageAll.put("tgk", "тоҷикӣ");
        languageAll.put("tgl", "Wikang Tagalog");
        languageAll.put("tha", "ไทย");
        languageAll.put("tib", "བོད་ཡིག");
        languageAll.put("tir", "ትግርኛ");
        languageAll.put("ton", "faka Tonga");
        languageAll.put("tsn", "Setswana");
        languageAll.put("tso", "Xitsonga");
        languageAll.put("tuk", "Türkmen");
        languageAll.put("tur", "Türkçe");
        languageAll.put("twi", "Twi");
        languageAll.put("uig", "Uyƣurqə");
        languageAll.put("ukr", "українська");
        languageAll.put("urd", "اردو");
        languageAll.put("uzb", "O'zbek");
        languageAll.put("ven", "Tshivenḓa");
        languageAll.put("vie", "Tiếng Việt");
        languageAll.put("vol", "Volapük");
        languageAll.put("wel", "Cymraeg");
        languageAll.put("wln", "Walon");
        languageAll.put("wol", "Wollof");
        languageAll.put("xho", "isiXhosa");
        languageAll.put("yid", "\u05d9\u05d9\u05b4\u05d3\u05d9\u05e9");
        languageAll.put("yor", "Yorùbá");
        languageAll.put("zha", "Saɯ cueŋƅ");
        languageAll.put("zho", "中文");
        languageAll.put("zul", "isiZulu");
        languageAll.put("fil", "Wikang Filipino");

    }

    /**
     * This returns the native name for a code, falling back to the code itself when the code is
     * unknown. languageAll has "que" but no "qu", so getLanguage("qu") returns "qu". A null key
     * also falls through and returns null.
     */
    public static String getLanguage(String key) {
        final String name = languageAll.get(key);
        if (TextUtils.isEmpty(name)) {
            return key;
        }
        return name;
    }

    /**
     * This builds the set of languageEng codes naming the same language as the device's primary
     * locale. It needs the application instance to be available when called.
     */
    public static Set<String> getSysLanguageFitSub() {
        Locale locale;
        String sysLanguage = "";
        // getLocales() exists only from API 24, and index 0 is the user's first preference. Older
        // releases expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = MyApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = MyApplication.getInstance().getResources().getConfiguration().locale;
        }

        // A locale with no country produces a trailing hyphen, for example "en-". That is never a
        // key, so only the second branch can match.
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        if (languageEng.containsKey(lang)
                || languageEng.containsKey(lang.toLowerCase())) {
            // Even when the full "language-COUNTRY" tag is a key, the lookup uses the bare
            // language. An en-GB locale therefore yields "English" and its aliases, never "English
            // (British)".
            sysLanguage = languageEng.get(locale.getLanguage());
        } else if (languageEng.containsKey(locale.getLanguage())
                || languageEng.containsKey(locale.getLanguage().toLowerCase())) {
            sysLanguage = languageEng.get(locale.getLanguage());
        }

        // isEmpty covers the initial empty value as well as a null returned by get.
        if (!TextUtils.isEmpty(sysLanguage)) {
            // This returns every code sharing the locale's English name, so both two- and
            // three-letter subtitle tags can be matched. A German locale gives {"de", "deu",
            // "ger"}, and an English one gives {"en", "eng"}. It is a new HashSet, so iteration
            // order is unspecified.
            return getKeys(languageEng, sysLanguage);
        }
        // This returns null, not an empty set, when the language has no entry in languageEng.
        // Callers must check for null before using the result.
        return null;
    }

    /**
     * This decides whether a subtitle track matches the video's language, either by an identical
     * code or by a code for the same language in languageEng. It returns the subtitle code on a
     * match and null otherwise.
     */
    public static String getVideoSubFitSub(String videoLangCode, String subLangCode) {
        // subLangCode must not be null, or this equals call throws. Identical codes are accepted
        // here even when neither is in the map. A null videoLangCode just fails both tests and
        // yields null.
        if (subLangCode.equals(videoLangCode)) {
            // The subtitle's own code is returned, not the video's, in both accepting branches.
            return subLangCode;
        } else if (languageEng.containsKey(videoLangCode)) {
            String videoLan = languageEng.get(videoLangCode);
            // Aliases are recognised only through identical English names. Video "ger" with
            // subtitle "de" both give "German", so "de" is returned. Video "en-GB" with subtitle
            // "en" gives "English (British)" against "English" and ends in null.
            if (getKeys(languageEng, videoLan).contains(subLangCode)) {
                return subLangCode;
            }
        }
        return null;
    }

}
