// Replacement for the catalogue web service the app talks to; it can't be had here.
// Catalog holds the data of stubs/catalog.json and computes the EXPORTING answer of each
// catalogue call (subcategories, special lists, subcategory lists, search, solution details)
// from the IMPORTING fields the app sends.
package stubs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

final class Catalog {

    /** The IN_SUB_CATEGORIES entry {IN_CATEGORY_TYPE 9, IN_SUBCATEGORY_ID "2"} means "Android only". */
    static final long FILTER_TYPE = 9;
    static final String FILTER_ANDROID = "2";

    /** The category type of providers; their subcategories carry a logo. */
    static final String PROVIDERS = "5";

    /** String fields of a solution that the details call answers as they are (or from "defaults"). */
    private static final String[] DETAIL_FIELDS = {"APP_NAME", "SHORT_DESCR", "DETAIL_DESCR", "RATING",
            "NO_OF_REVIEWS", "PRICE_AMT", "PRICE_CRNCY", "CONTACT_ME_INDICATOR", "TERMS_AND_CONDITIONS",
            "VENDOR", "TECHNICAL_INFO", "VERSION", "PUBLISHED_DATE", "SUPPORTED_COUNTRIES", "CONTACT_DETAILS",
            "PRODUCT_PPMS_KEY"};
    private static final String[] DEVICE_FIELDS = {"SUPPORTED_MOB_DEVICE", "SUPPORTED_MOB_OS",
            "SUPPORTED_MOB_VERSION", "SUPPORTED_MOB_SOL_SIZ", "SUPPORTED_MOB_URL"};

    private final Map<String, Object> subcategories;
    private final Map<String, Object> defaults;
    private final List<Map<String, Object>> solutions;

    @SuppressWarnings("unchecked")
    Catalog(File file) throws IOException {
        Map<String, Object> data = new ObjectMapper().readValue(file, Map.class);
        subcategories = map(data.get("subcategories"));
        defaults = map(data.get("defaults"));
        solutions = list(data.get("solutions"));
    }

    /**
     * Answers one catalogue call. in is the IMPORTING object, imageBase the URL prefix of the
     * server's images ("http://host/images/"). Returns the EXPORTING object.
     */
    Map<String, Object> answer(Map<String, Object> in, String imageBase) {
        boolean androidOnly = false;
        Map<String, Object> wanted = null;
        for (Map<String, Object> entry : list(in.get("IN_SUB_CATEGORIES"))) {
            if (number(entry.get("IN_CATEGORY_TYPE")) == FILTER_TYPE) {
                androidOnly |= FILTER_ANDROID.equals(text(entry.get("IN_SUBCATEGORY_ID")));
            } else {
                wanted = entry;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (in.get("IN_PPMS_KEY") != null) {
            Map<String, Object> s = solution(text(in.get("IN_PPMS_KEY")));
            if (s != null) {
                out.put("OUT_SOLUTION_DETAILS", List.of(details(s, imageBase, "X".equals(in.get("IN_RETRIEVE_ATTACHMENTS")))));
            }
        } else if (in.get("IN_LISTING_TYPE") != null) {
            long type = number(in.get("IN_LISTING_TYPE"));
            List<Map<String, Object>> found = filtered(androidOnly);
            if (type == 1) {
                found.sort(Comparator.comparingLong((Map<String, Object> s) -> number(s.get("sold"))).reversed());
            } else if (type == 2) {
                found.sort(Comparator.comparingDouble((Map<String, Object> s) -> rating(s)).reversed());
            } else if (type == 3) {
                found.sort(Comparator.comparing((Map<String, Object> s) -> field(s, "PUBLISHED_DATE")).reversed());
            } else if (type == 4) {
                found.removeIf(s -> !Boolean.TRUE.equals(s.get("featured")));
            } else {
                found.clear();
                out.put("OUT_MESSAGE", "UNKNOWN LISTING TYPE " + type);
            }
            out.put("OUT_SOLUTION_DETAILS", rows(found, imageBase));
        } else if (wanted != null) {
            String type = String.valueOf(number(wanted.get("IN_CATEGORY_TYPE")));
            String id = text(wanted.get("IN_SUBCATEGORY_ID"));
            List<Map<String, Object>> found = filtered(androidOnly);
            found.removeIf(s -> !id.equals(subcategory(s, type)));
            found.sort(Comparator.comparing((Map<String, Object> s) -> field(s, "APP_NAME")));
            out.put("OUT_SOLUTION_DETAILS", rows(found, imageBase));
        } else if (in.get("IN_SEARCH_TEXT") != null) {
            String pattern = text(in.get("IN_SEARCH_TEXT"));
            List<Map<String, Object>> found = filtered(androidOnly);
            if (pattern.replace("*", "").isBlank()) {
                found.clear();
            } else {
                Pattern p = wildcard(pattern);
                found.removeIf(s -> !(p.matcher(field(s, "APP_NAME")).matches()
                        || p.matcher(field(s, "SHORT_DESCR")).matches()
                        || p.matcher(field(s, "DETAIL_DESCR").replaceAll("<[^>]*>", " ")).matches()));
                found.sort(Comparator.comparing((Map<String, Object> s) -> field(s, "APP_NAME")));
            }
            out.put("OUT_SOLUTION_DETAILS", rows(found, imageBase));
        } else if (in.get("IN_CATEGORY_TYPE") != null) {
            String type = String.valueOf(number(in.get("IN_CATEGORY_TYPE")));
            List<Map<String, Object>> android = filtered(true);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> sub : list(subcategories.get(type))) {
                String id = text(sub.get("id"));
                if (androidOnly && android.stream().noneMatch(s -> id.equals(subcategory(s, type)))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("CATEGORY", type);
                row.put("PARTNER_LOGO", sub.get("logo") == null ? "" : imageBase + text(sub.get("logo")));
                row.put("SUB_CATEGORY_ID", id);
                row.put("DESCRIPTION", text(sub.get("name")));
                result.add(row);
            }
            out.put("OUT_SUBCATEGORY_SEARCH", result);
        } else {
            out.put("OUT_MESSAGE", "UNKNOWN CATALOGUE CALL");
        }
        return out;
    }

    /** "*text*" to a case-insensitive pattern over the whole value; '*' is any run of characters. */
    static Pattern wildcard(String search) {
        List<String> pieces = new ArrayList<>();
        for (String piece : search.split("\\*", -1)) {
            pieces.add(Pattern.quote(piece));
        }
        return Pattern.compile(String.join(".*", pieces), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }

    private Map<String, Object> solution(String key) {
        for (Map<String, Object> s : solutions) {
            if (key.equals(field(s, "PRODUCT_PPMS_KEY"))) {
                return s;
            }
        }
        return null;
    }

    /** A fresh list of all solutions, or of those with an Android entry. */
    private List<Map<String, Object>> filtered(boolean androidOnly) {
        List<Map<String, Object>> result = new ArrayList<>(solutions);
        if (androidOnly) {
            result.removeIf(s -> list(s.get("SUPPORTED_MOB_DETAILS")).stream()
                    .noneMatch(d -> text(d.get("SUPPORTED_MOB_OS")).contains("Android")));
        }
        return result;
    }

    private List<Map<String, Object>> rows(List<Map<String, Object>> found, String imageBase) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : found) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("PARTNER_NAME", partner(s));
            row.put("APP_NAME", field(s, "APP_NAME"));
            row.put("RATING", field(s, "RATING"));
            row.put("PRICE_AMT", field(s, "PRICE_AMT"));
            row.put("APP_LOGO", imageBase + field(s, "logo"));
            row.put("NO_OF_REVIEWS", field(s, "NO_OF_REVIEWS"));
            row.put("PRODUCT_PPMS_KEY", field(s, "PRODUCT_PPMS_KEY"));
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> details(Map<String, Object> s, String imageBase, boolean attachments) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("PARTNER_NAME", partner(s));
        for (String f : DETAIL_FIELDS) {
            row.put(f, field(s, f));
        }
        List<Map<String, Object>> devices = new ArrayList<>();
        for (Map<String, Object> d : list(s.get("SUPPORTED_MOB_DETAILS"))) {
            Map<String, Object> device = new LinkedHashMap<>();
            for (String f : DEVICE_FIELDS) {
                device.put(f, text(d.get(f)));
            }
            devices.add(device);
        }
        row.put("SUPPORTED_MOB_DETAILS", devices);
        row.put("APP_LOGO", imageBase + field(s, "logo"));
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> a : attachments ? list(s.get("attachments")) : List.<Map<String, Object>>of()) {
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("TYPE_CODE", text(a.get("TYPE_CODE")));
            file.put("EXTERNAL_URL", imageBase + text(a.get("file")));
            files.add(file);
        }
        row.put("ATTACHMENTS", files);
        return row;
    }

    /** The name of the provider (category 5 subcategory) the solution belongs to. */
    private String partner(Map<String, Object> s) {
        String id = subcategory(s, PROVIDERS);
        for (Map<String, Object> p : list(subcategories.get(PROVIDERS))) {
            if (id.equals(text(p.get("id")))) {
                return text(p.get("name"));
            }
        }
        return "";
    }

    private double rating(Map<String, Object> s) {
        try {
            return Double.parseDouble(field(s, "RATING"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The id of the solution's subcategory of the given category type, else "". */
    private static String subcategory(Map<String, Object> s, String type) {
        return text(map(s.get("in")).get(type));
    }

    /** A solution's value, else the default, else "". */
    private String field(Map<String, Object> s, String name) {
        return text(s.containsKey(name) ? s.get(name) : defaults.get(name));
    }

    static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    static long number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(text(o).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Map.of();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (o instanceof List) {
            for (Object e : (List<Object>) o) {
                if (e instanceof Map) {
                    result.add((Map<String, Object>) e);
                }
            }
        }
        return result;
    }
}
