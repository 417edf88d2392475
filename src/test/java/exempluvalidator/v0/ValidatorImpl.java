/*
 * Validator for version 1.0 of the sample declaration, built on the DECValidatorRoot callbacks.
 * initializareDocument registers the tags, the allowed transitions and the namespace and clears
 * the collected CNPs. validareStartTag checks each element's attributes and stores the header
 * values in _info, and finalizareDocument publishes the CNPs. The 2.0 subclass changes only
 * _namespace in its constructor, which is why init reads that field.
 */
package exempluvalidator.v0;

import java.util.ArrayList;

import dec.DECConst;
import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;
import dec.LogTrace;
import exempluvalidator.parameters.Parameters_v0;

// Validatorul versiunii 1.0: sectiunea declaratie cu sectiuni rand repetitive
public class ValidatorImpl extends DECValidatorRoot
{
    public static final int DECLARATIE = 1;
    public static final int RAND = 2;

    /**
     * Protected so the 2.0 subclass can replace it before init uses it.
     */
    protected String _namespace = "urn:exemplu:v0";
    /**
     * The CNP of each row of the current document; cleared in initializareDocument so that reusing
     * the validator does not accumulate values.
     */
    private ArrayList<String> _cnp = new ArrayList<String>();

    public void initializareDocument()
    {
        // declaratie occurs exactly once and rand between 1 and 99 times; the transitions let a
        // rand follow the opening of declaratie or a closed rand, and let declaratie close only
        // after a rand.
        init(new DECTag[] {
                new DECTag("declaratie", DECLARATIE, 1, 1, true),
                new DECTag("rand", RAND, 1, 99) },
            new long[] {
                start(DECLARATIE), startStart(RAND, DECLARATIE),
                endStart(RAND, RAND), startEnd(RAND, RAND),
                endEnd(DECLARATIE, RAND) },
            _namespace);
        _cnp.clear();
    }

    public int validareStartTag(int tagId)
    {
        initializeAtribList(null);
        if( tagId == DECLARATIE )
        {
            // luna must be in 1..12 and an in 2020..2099; both are read before the period-only
            // exit below.
            _info._luna = nextAttributeInInterval(1L, 12L, "luna", 2,
                DECConst.INTEGER, DECConst.MUST_EXIST);
            _info._an = nextAttributeInInterval(2020L, 2099L, "an", 4,
                DECConst.INTEGER, DECConst.MUST_EXIST);
            // la citirea perioadei (mod 1) ajung luna si anul
            if( _extractValuesFlag == 1 )
            { return 0;
            }
            // The permitted types come from the parameters of the active version; version 2.0 adds
            // S.
            _info._tipPerioada = nextAttributeInList(
                ((Parameters_v0) getParams())._tipuri, "tip", 1,
                DECConst.STRING, DECConst.MUST_EXIST);
            _info._cif = nextAttributeAsCif("cif", DECConst.MUST_EXIST);
            _info._denumire = nextAttribute("denumire", 50, DECConst.STRING,
                DECConst.MUST_EXIST);
            // Optional date; a value such as 31.02.2023 is rejected as a bad calendar date.
            nextAttribute("data", 10, DECConst.DATE, DECConst.OPTIONAL);
            // optiunea 1: adresa de e-mail nu se verifica
            if( (_option & 1) == 0 )
            { _info._mail = nextAttributeEmail("email", 50, DECConst.OPTIONAL);
            }
            else
            { _info._mail = nextAttribute("email", 50, DECConst.STRING,
                DECConst.OPTIONAL);
            }
        }
        else
        {
            if( _extractValuesFlag == 1 )
            { return 0;
            }
            // erorile randului se identifica prin CNP-ul citit la sfarsit
            initDeferredError("@0@");
            nextAttributeDblPattern(null, null, 15, 2, "suma", DECConst.MUST_EXIST);
            nextAttributeStringAsLong("cont", 10, DECConst.OPTIONAL);
            // The CNP is read after suma and cont but is still used in those attributes' error
            // headers.
            String cnp = nextAttributeAsCnp("cnp", DECConst.MUST_EXIST);
            finalizeAttribCheck();
            exitDeferredError(cnp);
            _cnp.add(cnp);
            return 0;
        }
        finalizeAttribCheck();
        return 0;
    }

    public int validareEndTag(int tagId)
    { return 0;
    }

    /**
     * Publishes the CNPs under "cnp", which Info.getArrayLength and getValue read back.
     */
    public void finalizareDocument(Info info)
    { info.setValue("cnp", _cnp.toArray(new String[0]));
    }

    /**
     * A DECDbAccessRoot with no overrides; DbTest's subclass captures it to call establishResults.
     */
    protected DECDbAccessRoot getDbAccess()
    { return new DECDbAccessRoot() { };
    }

    /**
     * Writes lines such as "declaratia 124: rezultat 0", which DbTest looks for.
     */
    protected void endDeclaratie(int val)
    { LogTrace.log("declaratia " + _info._decId + ": rezultat " + val, 0);
    }
}
