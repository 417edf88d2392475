/*
 * Selects and runs a document validator from a table of dated versions. initialize parses and
 * sorts entries of the form year-month, version, validator id and parameters id. The parseDocument
 * overloads pick a table index by reporting period or by version string. A third overload first
 * lets validators, newest to oldest, read the period from the document. All paths end in
 * parseDocumentIntern, which loads validator and parameter classes by name, caches them in _vld
 * and _prm, and shares the connection, option bits and one Info object across calls. initialize
 * must run before any parse, and most failures are logged and returned as negative codes.
 */
package dec;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;

/**
 * The constructor is protected, so instances come from subclasses or package code, and none can
 * parse until initialize has run.
 */
public class ValidatorRoot
                 /* ----------------------- */
                 implements Validation
                 /* ----------------------- */
{

   private String         DECLARATION_name    = null ;

   /**
    * Holds the caller's array itself, sorted in place by initialize; index i in each parallel
    * array below refers to the i-th sorted entry.
    */
   private String[]       _dateVersionTable   = null ;
   /**
    * Year parsed from each entry's date field, 0 when the entry is malformed.
    */
   private int[]          _an                 ;
   private int[]          _luna               ;
   private String[]       _version            ;
   /**
    * These ids index _vld and _prm, which have the table's length, so each must lie in
    * 0..length-1; a larger id throws and the parse returns -5.
    */
   private int[]          _idValidator        ;
   private int[]          _idParameters       ;

   /**
    * Created on the first parse and reused by later calls, so getInfo shows the last document's
    * results until the next parse overwrites them.
    */
   private Info           _info               = null ;

   /**
    * Cached per validator id and per parameters id, not per table index, so entries sharing an id
    * share one instance.
    */
   private DECValidation[]   _vld             ;
   private Object[]          _prm             ;

   private Connection        _con             = null ;

   static String _nl =
                System.getProperty("line.separator");

   protected Options[]  _options       = null ;

   /**
    * Option bits given to validators; useOptions updates the cached ones, new ones receive it when
    * created.
    */
   private long         _option        = 0;


/*#####################################################################################*/
/*     protected ValidatorRoot()                                                   **/
/*###############################################################################*/

protected ValidatorRoot()
        {
        } // ValidatorRoot()

protected void initialize(String DECLARATION_name, String[] dateVersionTable)
        {

        String[] str ;
        String[] dateStr ;

        this.DECLARATION_name = DECLARATION_name ;
        this._dateVersionTable = dateVersionTable ;

        int len = _dateVersionTable.length ;

        _vld = new DECValidation[len] ;
        _prm = new Object[len] ;

        for ( int i = 0 ; i < len ; i ++ ) { _vld[i] = null ; _prm[i] = null ; }

        // Sorting compares whole strings, so the period search needs string order to match period
        // order, e.g. two-digit months: "2020-10" sorts before "2020-9".
        Arrays.sort(_dateVersionTable) ;

        len = _dateVersionTable.length ;

        _an            = new int[len] ;
        _luna          = new int[len] ;
        _version       = new String[len] ;
        _idValidator   = new int[len] ;
        _idParameters  = new int[len] ;

        for ( int i = 0 ; i < len ; i ++ )
           {

           _an[i]            =   0       ;
           _luna[i]          =   0       ;
           _version[i]       =   null    ;
           _idValidator[i]   =   0       ;
           _idParameters[i]  =   0       ;

           // entry: "year-month version idValidator idParameters ..." (5 space-separated fields)
           String entry = _dateVersionTable[i] ;
              str = entry.split(" ");
              // Entries without exactly five fields keep the zero and null defaults; the fifth
              // field is never read.
              if ( str.length == 5 )
                 {
                 dateStr= str[0].split("-");
                 if ( dateStr.length == 2 )
                    {
                    try
                       {
                       _an[i]            =   Integer.parseInt(dateStr[0]) ;
                       _luna[i]          =   Integer.parseInt(dateStr[1]) ;
                       _version[i]       =   str[1]  ;
                       _idValidator[i]   =   Integer.parseInt(str[2]) ;
                       _idParameters[i]  =   Integer.parseInt(str[3]) ;
                       }
                    catch (Throwable ex)
                       {
                       // Resets the whole entry when any number fails, so "2020-07 v1 2 x z"
                       // leaves no year, month or version behind once the idParameters parse
                       // throws.
                       _an[i]            =   0       ;
                       _luna[i]          =   0       ;
                       _version[i]       =   null    ;
                       _idValidator[i]   =   0       ;
                       _idParameters[i]  =   0       ;
                       }
                    }
                 }
           }
        } // initialize()

public int setDbConnection(Connection con)
        {
        // The first connection is kept, and a second call returns +1. A null argument returns -1
        // and leaves _con null, so a later call can still set one. Only validators created after
        // this call receive the connection.
        if ( _con != null ) return +1 ;
        _con = con ;
        if ( con == null ) return -1 ;
        return 0 ;
        } // setDbConnection()

/*###############################################################################*/

public int parseDocumentIntern(int crt, String INFO, String MESSAGES)
        {
        int ret = 0 ;

        // Failures map to codes after logging: -6 when a class name does not resolve, -7 when it
        // cannot be instantiated or accessed, and -5 for anything else, including an id outside
        // the arrays.
        try {

            if ( _info == null ) _info = new Info() ;

            DECValidation vld = _vld[_idValidator[crt]] ;

            if ( vld == null )
               {
               // The name is concatenated with no separator, so DECLARATION_name "abc." and
               // validator id 3 give "abc.validator.v3.ValidatorImpl"; newInstance needs an
               // accessible no-argument constructor.
               String clsName = DECLARATION_name + "validator.v" + Integer.toString(_idValidator[crt]) + ".ValidatorImpl" ;
               Class vldClass = Class.forName(clsName, true, getClass().getClassLoader()) ;
               vld =
                    (DECValidation)
                       vldClass.newInstance() ;
               if ( _con != null ) vld.setDbConnection(_con);
               vld.setOption(_option);
               _vld[_idValidator[crt]] = vld ;
               }

            Object prm = _prm[_idParameters[crt]] ;

            if ( prm == null )
               {
               String clsName = DECLARATION_name + "validator.parameters.Parameters_v" + Integer.toString(_idParameters[crt]) ;
               Class prmClass = Class.forName(clsName, true, getClass().getClassLoader()) ;
               prm = prmClass.newInstance() ;
               _prm[_idParameters[crt]] = prm ;
               }

            // Enabled on each call because the probing overload disables DB operation on the same
            // cached validator.
            if ( _con != null ) vld.enableDbOperation();

            _info._indexOfPair = crt ;
            ret = vld.parseDocument(INFO, MESSAGES, _info, prm) ;

            // Recorded after parsing, so Info names the version of the entry actually used.
            _info._version = _version[crt] ;

            return ret ;

            }
        catch (ClassNotFoundException ex) { logError(-6, ex) ; return -6 ; }
        catch (InstantiationException ex) { logError(-7, ex) ; return -7 ; }
        catch (IllegalAccessException ex) { logError(-7, ex) ; return -7 ; }
        catch (Throwable            ex) { logError(-5, ex) ; return -5 ; }

        } // parseDocumentIntern()

/*###############################################################################*/

public int parseDocument(String INFO, String MESSAGES, int an, int luna, String tipPerioada)
        {
        int ret = 0 ;
        int len =
            _dateVersionTable.length ;
        int crt = 0 ;

        int periodRet = 0 ;

        try {

            // An empty table throws on _an[0], giving -5. Out-of-range periods (before the oldest
            // entry, year 2100 or later, or month outside 1..12) still validate with the oldest
            // entry, because crt 1 is decremented to 0, but the result is forced to -4.
            if (an < _an[0] || (an == _an[0] && luna < _luna[0]) || an >= 2100 || luna < 1 || luna > 12 )
               {
               logError(-4, "perioada de raportare eronata") ;
               crt = 1 ;
               periodRet = -4 ;
               }
            else
            // find the last table entry whose period is not after the requested one
            for (crt = 1 ; crt < len ; crt ++ )
                {
                // With entries 2019-01, 2020-07 and 2021-01, a request for 2020-12 breaks at crt
                // 2, and the decrement gives 1, the 2020-07 entry. A request past the newest entry
                // ends with crt = len and selects len-1.
                if (an < _an[crt] || (an == _an[crt] && luna < _luna[crt]) ) break ;
                }

            crt -- ;

            ret = parseDocumentIntern(crt, INFO, MESSAGES) ;

            } // try
        catch (Throwable ex) { logError(-5, ex) ; return -5 ; }

        if ( periodRet != 0 ) return -4 ; else return ret ;
        } // parseDocument(INFO,MESSAGES,an,luna,tipPerioada)

/*###############################################################################*/

public int parseDocument(String INFO, String MESSAGES, String version)
        {
        int ret = 0 ;
        int len =
            _dateVersionTable.length ;
        int crt = 0 ;

        try {

            // Exact, case-sensitive match where the first equal index wins; a null version throws
            // and returns -5.
            for (crt = 0; crt < len; crt ++)
                if ( version.equals(_version[crt]) ) break ;
            if ( crt >= len ) return -4 ;

            ret = parseDocumentIntern(crt, INFO, MESSAGES) ;
            return ret ;

            } // try
        catch (Throwable ex) { logError(-5, ex) ; return -5 ; }

        } // parseDocument(INFO,MESSAGES,version)

/*###############################################################################*/

public int parseDocument(String INFO, String MESSAGES)
        {
        int ret = 0 ;
        int crt = 0 ;
        String clsName = null ;

        // A class that cannot be found or built here yields -5, not -6 or -7, since only Throwable
        // is caught.
        try {

            if ( _info == null ) _info = new Info() ;

            // try validators from newest to oldest to read the reporting period,
            // then validate with the version matching that period
            for ( crt = _vld.length - 1 ; crt >= 0 ; crt -- )
               {

               // _vld has the table's length, so crt walks table entries from newest to oldest.
               DECValidation vld = _vld[_idValidator[crt]] ;

               if ( vld == null )
                  {
                  clsName = DECLARATION_name + "validator.v" + Integer.toString(_idValidator[crt]) + ".ValidatorImpl" ;
                  Class vldClass = Class.forName(clsName, true, getClass().getClassLoader()) ;
                  vld =
                       (DECValidation)
                          vldClass.newInstance() ;
                  if ( _con != null ) vld.setDbConnection(_con);
                  vld.setOption(_option);
                  _vld[_idValidator[crt]] = vld ;
                  }

               Object prm = _prm[_idParameters[crt]] ;

               if ( prm == null )
                  {
                  clsName = DECLARATION_name + "validator.parameters.Parameters_v" + Integer.toString(_idParameters[crt]) ;
                  Class prmClass = Class.forName(clsName, true, getClass().getClassLoader()) ;
                  prm = prmClass.newInstance() ;
                  _prm[_idParameters[crt]] = prm ;
                  }

               // The probing call runs with DB operation disabled, and it is re-enabled afterwards
               // only when a connection exists.
               vld.disableDbOperation();
               _info._indexOfPair = crt ;
               // The extra argument selects DECValidation's five-argument parse, and the first
               // non-negative result ends the search.
               ret = vld.parseDocument(INFO, MESSAGES, _info, prm, 1) ;

               if ( _con != null ) vld.enableDbOperation();

               if ( ret >= 0 ) break ;
               // Each failed attempt's messages file is deleted before an older version is tried,
               // except after the oldest, so only the final failure's messages remain.
               if ( crt >  0 ) new File(MESSAGES).delete() ;
               }

            // On success, the year and month that Info received are parsed, and the document is
            // validated again through the period overload, which may pick a different entry;
            // non-numeric values throw and give -5. If every version failed, the last negative
            // code is returned.
            if ( ret >= 0 )
               ret = parseDocument(INFO, MESSAGES,
                                   Integer.parseInt(_info._an),
                                   Integer.parseInt(_info._luna),
                                   _info._tipPerioada) ;

            return ret ;

            } // try
        catch (Throwable            ex) { logError(-5, ex) ; return -5 ; }

        } // parseDocument()

public Info getInfo()
        {
        // Null until the first parse.
        return _info ;
        } // getInfo()

public String getLastVersion()
        {
        // Version of the last sorted entry; null if that entry was malformed, and it throws on an
        // empty table.
        return _version[_version.length - 1] ;
        } // getLastVersion()

/*###############################################################################*/

private static String padPath(String s)
        {
        // Appends the platform separator only when the path ends in neither slash nor backslash,
        // so "out" becomes "out/" on Unix-like systems.
        if ( !s.endsWith("/") && !s.endsWith("\\") )
           return s + File.separator ;
        return s ;
        } // padPath()

/*###############################################################################*/

public Options[] getOptions()
        {
        // Returned as stored; nothing shown assigns it, so it is null unless a subclass sets it.
        return _options ;
        } // getOptions()

/*###############################################################################*/

public void useOptions(long option)
        {
        _option = option ;
        // Only validators already created get the new value here; later ones receive _option when
        // they are built.
        for ( int i = 0; i < _vld.length; i ++ )
           if ( _vld[i] != null )
              _vld[i].setOption(_option) ;
        } // useOptions()

/*###############################################################################*/

private void logError(int code, Object msg)
        {
        // Strings are logged as one line at level 2. Any other object is cast to Throwable and
        // logged with its text at level 2, then one line per stack frame at level 3.
        if ( msg instanceof String )
           LogTrace.log("modul " +
                         DECLARATION_name.toUpperCase() +
                        "Validator; eroare=" +
                        Integer.toString(code) +
                        ": " +
                        msg,
                        2) ;
        else
           {
           Throwable
                    ex = (Throwable) msg ;
           StackTraceElement[] stack =
                               ex.getStackTrace() ;
           LogTrace.log("modul " +
                         DECLARATION_name.toUpperCase() +
                        "Validator; eroare=" +
                        Integer.toString(code) +
                        ": " +
                        ex.toString(),
                        2) ;
           for ( StackTraceElement el : stack )
               LogTrace.log(el.toString(),
                            3);
           }
        } // logError(...)

/*###############################################################################*/

} // ValidatorRoot
