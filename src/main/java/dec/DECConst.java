/*
 * Holds the shared constants of the validator: data-type codes, attribute existence flags, error
 * categories, message templates whose @n@ markers are filled with arguments in order, and the
 * largest positive and negative values for each digit count from 1 to 18. Other classes read them
 * as static fields. DECDbAccessRoot, for instance, fills MSG_ERR_DB_ACCESS through the validator's
 * fillParams and files database errors under the ERR_ codes.
 */
package dec;

public class DECConst
{
   // tipuri de date
   public static final int INTEGER                  = 1;
   public static final int REAL                     = 2;
   public static final int DATE                     = 3;
   public static final int STRING                   = 4;

   // proprietati de existenta pentru un atribut facultativ
   public static final int OPTIONAL                 = 0;  // atributul poate exista sau nu
   public static final int MUST_EXIST               = 1;  // atributul trebuie sa existe cu valoare nenula
   public static final int MUST_NOT_EXIST           = 2;  // atributul nu trebuie sa existe, indiferent ca ar avea valoare nenula sau nu
   public static final int MUST_EXIST_MASK          = 3;
   // proprietati de existenta valide numai pentru tipul STRING
   public static final int EMPTY_ALLOWED            = 4;  // atributul de tip string poate exista cu valoare vida
   public static final int DO_NOT_TRIM              = 8;  // nu se sterg spatiile (albe) de la ambele capete ale atributului

   /**
    * Error types. DECDbAccessRoot maps the database prefixes A, R and S to 0, 1 and 2 and
    * everything else to 3, so these values must stay in that order.
    */
   public static final int ERR_ATTRIBUTE            = 0;  // valoare, format, existenta atribut
   public static final int ERR_RULE                 = 1;  // date componente inconsistente
   public static final int ERR_STRUCTURE            = 2;  // lipsesc sau apar prea multe sectiuni repetitiv optionale
   public static final int ERR_OTHER                = 3;  // altul

   public static final String MSG_ERR_INTEGER           = "numar intreg eronat: '@0@'";
   public static final String MSG_ERR_REAL              = "numar real eronat: '@0@'";
   public static final String MSG_ERR_DATE              = "data calendaristica eronata: '@0@'";
   public static final String MSG_ERR_STRING_TOO_LONG   = "sir mai lung de @0@ caractere ('@1@')";
   public static final String MSG_ERR_INTERNAL          = "eroare interna sau de programare";
   public static final String MSG_ERR_ATTRIB_MUST_NOT_EXIST = "atributul cu valoarea: '@0@' nu trebuie sa existe aici";
   public static final String MSG_ERR_MUST_EXIST        = "atributul trebuie sa existe";
   public static final String MSG_ERR_EMPTY_NOT_ALLOWED = "atribut prezent dar vid nepermis";
   public static final String MSG_ERR_VALUE_NOT_IN_LIST = "valoarea '@0@' nu se afla in lista";
   public static final String MSG_ERR_VALUE_OUT_OF_INTERVAL = "valoarea '@0@' nu se incadreaza in intervalul cerut";
   public static final String MSG_ERR_DOUBLE_PATTERN_ERROR  = "numarul zecimal ('@0@') nu respecta modelul: @1@.@2@";
   public static final String MSG_ERR_EMAIL             = "Email invalid ('@0@')";
   public static final String MSG_ERR_CNP = "CNP invalid ('@0@')";
   public static final String MSG_ERR_CUI = "CUI invalid ('@0@')";
   public static final String MSG_ERR_CIF = "Cod identificare fiscala (CIF) invalid ('@0@')";

   /**
    * The templates from here on describe problems with sections, repetition counts, namespaces and
    * stray content, rather than the value of a single attribute.
    */
   public static final String MSG_ERR_UNKNOWN_TAG = "sectiune necunoscuta ('@0@')";
   public static final String MSG_ERR_UNKNOWN_ATTRIBUTE = "atribut necunoscut ('@0@') in namespace='@1@'";
   public static final String MSG_ERR_PARSER_ERROR = "Eroare fatala de parsare: '@0@'";
   public static final String MSG_ERR_ILLEGAL_REPETITION_OF_TAG = "sectiunea @0@' nu poate aparea de mai multe ori in acest context";
   public static final String MSG_ERR_ILLEGAL_TAG_DEPTH = "sectiunea '@0@' apare pe un nivel incorect";
   public static final String MSG_ERR_TAG_MISPLACED = "sectiunea '@0@' este gresit pozitionata sau lipsesc sectiuni anterioare obligatorii";
   public static final String MSG_ERR_MISSING_MANDATORY_TAG = "lipsa sectiune obligatorie inainte de sfarsitul sectiunii '@0@'";
   public static final String MSG_ERR_WRONG_NUMBER_OF_TAGS = "prea multe sau prea putine sectiuni repetitive (maximum/minimum @0@/@1@; permise @2@ efective)";
   public static final String MSG_ERR_DB_ACCESS         = "eroare insertie @0@ in BD: '@1@'";
   public static final String MSG_ERR_NON_NUMERIC       = "valoare nenumerica ('@0@')";
   public static final String MSG_ERR_WRONG_NAMESPACE   = "namespace ('@0@') lipsa sau incorect la sectiunea @1@. Valoarea corecta este xmlns='@2@'";
   public static final String MSG_ERR_ILLEGAL_CONTENT   = "continut nepermis ('@0@') in sau dupa sectiunea @1@";
   public static final String MSG_ERR_ILLEGAL_WHITESPACE= "continut nepermis (spatii) in sectiunea @0@";

   /**
    * The standard XML Schema instance namespace URI.
    */
   public static final String XML_SCHEMA_NAMESPACE  = "http://www.w3.org/2001/XMLSchema-instance";

   // constante numerice pozitive si negative
   public static final Long   LONG_0  = 0L;
   public static final Long   LONG_1  = 9L;
   public static final Long   LONG_2  = 99L;
   public static final Long   LONG_3  = 999L;
   public static final Long   LONG_4  = 9999L;
   public static final Long   LONG_5  = 99999L;
   public static final Long   LONG_6  = 999999L;
   public static final Long   LONG_7  = 9999999L;
   public static final Long   LONG_8  = 99999999L;
   public static final Long   LONG_9  = 999999999L;
   public static final Long   LONG_10 = 9999999999L;
   public static final Long   LONG_11 = 99999999999L;
   public static final Long   LONG_12 = 999999999999L;
   public static final Long   LONG_13 = 9999999999999L;
   public static final Long   LONG_14 = 99999999999999L;
   public static final Long   LONG_15 = 999999999999999L;
   public static final Long   LONG_16 = 9999999999999999L;
   public static final Long   LONG_17 = 99999999999999999L;
   /**
    * LONG_18 is the last such bound that fits in a long, whose maximum is about 9.22 × 10^18;
    * nineteen nines would overflow.
    */
   public static final Long   LONG_18 = 999999999999999999L;

   /**
    * Each M_LONG_n is LONG_n negated: the value is unboxed, subtracted from 0 and boxed again, so
    * M_LONG_3 = -999. No M_LONG_0 exists, since -0 equals LONG_0.
    */
   public static final Long   M_LONG_1  = 0-LONG_1;
   public static final Long   M_LONG_2  = 0-LONG_2;
   public static final Long   M_LONG_3  = 0-LONG_3;
   public static final Long   M_LONG_4  = 0-LONG_4;
   public static final Long   M_LONG_5  = 0-LONG_5;
   public static final Long   M_LONG_6  = 0-LONG_6;
   public static final Long   M_LONG_7  = 0-LONG_7;
   public static final Long   M_LONG_8  = 0-LONG_8;
   public static final Long   M_LONG_9  = 0-LONG_9;
   public static final Long   M_LONG_10 = 0-LONG_10;
   public static final Long   M_LONG_11 = 0-LONG_11;
   public static final Long   M_LONG_12 = 0-LONG_12;
   public static final Long   M_LONG_13 = 0-LONG_13;
   public static final Long   M_LONG_14 = 0-LONG_14;
   public static final Long   M_LONG_15 = 0-LONG_15;
   public static final Long   M_LONG_16 = 0-LONG_16;
   public static final Long   M_LONG_17 = 0-LONG_17;
   public static final Long   M_LONG_18 = 0-LONG_18;
}
