/*
 * Stores, updates and looks up bibliographic references, converting between Reference entities and
 * PReference presentation objects. Two EntityHome objects, one for references and one for
 * accounts, share the factory held in `fact`. setSessionFactory must run before any data method,
 * because it builds both homes. The no-argument constructor does this with a test factory. Lookups
 * by account filter on the nested accountId.accountId property. getReferenceMap turns an account's
 * references into sorted, length-capped labels made from an abbreviated author list, the year and
 * a truncated title.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.Account;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Reference;
import ca.gc.aafc.seqdb.interfaces.ReferenceManagementI;
import ca.gc.aafc.seqdb.presentation.PAccount;
import ca.gc.aafc.seqdb.presentation.PReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ReferenceManager extends SequenceDBManager implements ReferenceManagementI {

    private EntityHome<ca.gc.aafc.seqdb.entities.Reference> referenceHome;
    private EntityHome<ca.gc.aafc.seqdb.entities.Account> accountHome;

    public ReferenceManager() {
        this(true);
    }

    /**
     * With init false, both homes stay null until setSessionFactory or the two setters supply
     * them.
     */
    public ReferenceManager(boolean init) {
        if (init)
            setSessionFactory(createOrGetTestSessionFactory());
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        fact = SF;
        // The homes are rebuilt on every call, so homes injected earlier through the setters are
        // replaced.
        createHomeObject();
    }

    private void createHomeObject() {
        referenceHome = new EntityHome<Reference>(new Reference());
        accountHome = new EntityHome<Account>(new Account());
        referenceHome.setSessionFactory(fact);
        accountHome.setSessionFactory(fact);
    }

    @Override
    public PReference addReference(PReference pR) {
        Reference r = new Reference();
        // The account is reloaded by id, so pR must carry an account whose id exists.
        r.setAccountId(accountHome.findById(pR.getAccount().getId()));
        r.setOrigId(pR.getOrigId());
        r.setYear(pR.getYear());
        r.setDate(pR.getDate());
        r.setAuthor(pR.getAuthor());
        r.setTitle(pR.getTitle());
        r.setSource(pR.getSource());
        r.setAttachFile(pR.getAttachFile());
        referenceHome.persist(r);
        return pReferenceFactory(r);
    }

    @Override
    public PReference updateReference(PReference pReference) {
        Reference reference = referenceHome.findById(pReference.getReferenceId());
        reference.setYear(pReference.getYear());
        reference.setDate(pReference.getDate());
        reference.setAuthor(pReference.getAuthor());
        reference.setTitle(pReference.getTitle());
        reference.setSource(pReference.getSource());
        reference.setAttachFile(pReference.getAttachFile());
        // lastModified is taken from the caller. origId and the account are left as stored.
        reference.setLastModified(pReference.getLastModified());
        referenceHome.attachDirty(reference);
        return pReferenceFactory(reference);
    }

    @Override
    public PReference getPRefById(Integer id) {
        Reference r = referenceHome.findById(id);
        return pReferenceFactory(r);
    }

    @Override
    public PReference getPRefByOrigId(PAccount acc, String id) {
        List<Reference> lR = referenceHome.createCriteria()
                .add(Restrictions.eq("origId", id))
                .add(Restrictions.eq("accountId.accountId", acc.getId()))
                .list();
        // When several references in one account share an origId, only the first row returned is
        // used.
        if (lR.size() <= 0) return null;
        return pReferenceFactory(lR.get(0));
    }

    public List<PReference> getPReferenceByAccountId(Integer id) {
        List<Reference> lR = referenceHome.createCriteria()
                .add(Restrictions.eq("accountId.accountId", id))
                .list();
        List<PReference> lPR = new ArrayList<>();
        for (Reference r : lR) lPR.add(pReferenceFactory(r));
        return lPR;
    }

    /**
     * Labels are capped at 68 characters. For example, a 20-character abbreviation leaves room for
     * only the first 48 title characters. An abbreviation of 68 or more is returned whole, with no
     * title.
     */
    private String getIndexStr(String au, Integer year, String title) {
        String s = abbrevAuthor(au, year);
        if (s.length() < 68) {
            if (title.length() > 68 - s.length()) s = s + title.substring(0, 68 - s.length());
            else s = s+title; }
        return s;
    }


    @Override
    public String abbrevAuthor(String au, Integer year) {
        String s="";

        // Takes the first ';' field of the author string, trims it and keeps its first ',' field.
        // The second and third ';' fields are treated the same way below.
        s = GeneralUtils.getSubStr( GeneralUtils.getSubStr( au,1,";" ).trim(),1,"," );
        if ( !(GeneralUtils.getSubStr( au,2,";" ).matches("")) ) {
            s = s + ";" + GeneralUtils.getSubStr( GeneralUtils.getSubStr( au,2,";" ).trim(),1,"," );
        }
        if ( !(GeneralUtils.getSubStr( au,3,";" ).matches("")) ) {
            // When nofSubStr reports 3, the third field is appended. Otherwise "+" and that count
            // minus 2 is appended, so a count of 5 gives "+3".
            if ( GeneralUtils.nofSubStr(au,";").intValue()==3 ) {
                s = s + ";" + GeneralUtils.getSubStr( GeneralUtils.getSubStr( au,3,";" ).trim(),1,"," );
            } else {
                Integer n = GeneralUtils.nofSubStr(au,";").intValue()-2;
                s = s + "+" + n.toString();
            }
        }
        // The trailing space separates the year from the title that getIndexStr appends. year must
        // be non-null.
        s = s + " " + year.toString() +" ";

        return s;

    }

    @Override
    public Map<String,Integer> getReferenceMap(Integer id) {
        List<PReference> lPR = getPReferenceByAccountId(id);
        Map<String,Integer> m = new TreeMap<String, Integer>();
        for (PReference r : lPR) {
            // The TreeMap sorts labels alphabetically. A later reference with an identical label
            // overwrites the id of an earlier one.
            m.put(this.getIndexStr(r.getAuthor(),r.getYear(),r.getTitle()), r.getReferenceId());
        }
        // The "" key sorts first and maps to id 0. It is added only when the account has
        // references, so an account with none yields an empty map.
        if (m.size() > 0) m.put("",0);
        return m;
    }


    /**
     * Returns null for null input. The owning account is converted through
     * AccountManager.accountFactory.
     */
    protected  static PReference pReferenceFactory(Reference ref) {
        if (ref == null) return null;
        PAccount pA = AccountManager.accountFactory(ref.getAccountId());
        PReference  pR = new PReference(ref.getReferenceId(), ref.getYear(),
                                        ref.getDate(), ref.getAuthor(), ref.getTitle(),
                                        ref.getSource(), pA, ref.getOrigId(),
                                        ref.getAttachFile(), ref.getLastModified());
        return pR;
    }

    public EntityHome<Reference> getReferenceHome() {
        return referenceHome;
    }

    public void setReferenceHome(EntityHome<Reference> referenceHome) {
        this.referenceHome = referenceHome;
    }

    public EntityHome<Account> getAccountHome() {
        return accountHome;
    }

    public void setAccountHome(EntityHome<Account> accountHome) {
        this.accountHome = accountHome;
    }

    @Override
    protected Class<Reference> getBaseClass() {
        return Reference.class;
    }
}
