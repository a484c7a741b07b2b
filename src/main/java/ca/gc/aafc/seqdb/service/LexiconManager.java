/*
 * Maintains lexicon entries, each a word string tied to a language stored as a UsageKeys row.
 * setSessionFactory stores the factory and rebuilds the lexicon and usage-key homes that the data
 * methods use, and the default constructor also supplies a UsageKeysManager, which getPLexByWord
 * needs to turn a language name into an id. Saves and lookups return PLexicon copies built by
 * pLexiconFactory, and getLexMap offers a prefix search that maps words to ids.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Lexicon;
import ca.gc.aafc.seqdb.entities.UsageKeys;
import ca.gc.aafc.seqdb.interfaces.LexiconManagementI;
import ca.gc.aafc.seqdb.interfaces.UsageKeysManagementI;
import ca.gc.aafc.seqdb.presentation.PLexicon;
import ca.gc.aafc.seqdb.presentation.PUsageKeys;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * lexitem Manager class
 */
public class LexiconManager extends SequenceDBManager implements LexiconManagementI {

    private EntityHome<Lexicon> lexiconHome;
    private EntityHome<UsageKeys> usageKeysHome;

    /**
     * Used only by getPLexByWord for language-name lookup, so it must be set before a search names
     * a language.
     */
    private UsageKeysManagementI usageKeysManager;

    /**
     * Initializes lexiconManager
     */
    public LexiconManager() {
            this(true);
    }
    
    /**
     * With init false, both homes and usageKeysManager stay null until setSessionFactory and
     * setUsageKeysManager are called.
     */
    public LexiconManager(boolean init) {
        if(init) {
           setSessionFactory(createOrGetTestSessionFactory());
           setUsageKeysManager(new UsageKeysManager());
        }

    }

    
    /**
     * @see ca.gc.aafc.seqdb.interfaces.LexiconManagementI#setSessionFactory(org.hibernate.SessionFactory)
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        fact = sessionFactory;
        createHomeObject();
    }
    
    /**
     * Creates the home object using the entity manager factory
     */
    private void createHomeObject() {
            lexiconHome = new EntityHome<Lexicon>(new Lexicon());
            usageKeysHome = new EntityHome<UsageKeys>(new UsageKeys());

            // fact must already hold the factory here, which setSessionFactory ensures by
            // assigning it first.
            lexiconHome.setSessionFactory(fact);
            usageKeysHome.setSessionFactory(fact);
    }

    /**
     * @see ca.gc.aafc.seqdb.interfaces.LexiconManagementI#nofLex()
     */
    @Override
    public Integer nofLex() {
    	// Loads every lexicon row and counts the list, so the cost grows with the table size.
    	Criteria criteria = lexiconHome.createCriteria();
    	return criteria.list().size();
    }
    
    /**
     * @see ca.gc.aafc.seqdb.interfaces.LexiconManagementI#addLexicon(PLexicon,
     *      java.lang.String)
     */
    @Override
    public PLexicon addLexicon(PLexicon pL, String account) {
        Lexicon l = new Lexicon();

        // The word is trimmed before saving, and the language is resolved from its usage-key id so
        // the entity links to the stored row.
        l.setLexStr(pL.getLexStr().trim());
        l.setLanguage(usageKeysHome.findById(pL.getLanguage().getUsageKeysId()));
        l.setLastModifiedBy(account);
    	lexiconHome.persist(l);
        return pLexiconFactory(l);
    }

    /**
     * @see ca.gc.aafc.seqdb.interfaces.LexiconManagementI#updateLexicon(PLexicon,
     *      java.lang.String)
     */
    @Override
    public PLexicon updateLexicon(PLexicon pL, String account) {
        // The existing row is loaded and changed in place; lexStr is stored as given, without the
        // trimming addLexicon applies.
        Lexicon l = lexiconHome.findById(pL.getLexiconId());

        l.setLexiconId(pL.getLexiconId());
        l.setLanguage(usageKeysHome.findById(pL.getLanguage().getUsageKeysId()));
        l.setLastModifiedBy(account);
        l.setLexStr(pL.getLexStr());

        lexiconHome.attachDirty(l);

        return pLexiconFactory(l);
    }

    /**
     * @see ca.gc.aafc.seqdb.interfaces.LexiconManagementI#deleteLexicon(java.lang.Integer)
     */
    @Override
    public void deleteLexicon(Integer id) {
        Lexicon l = lexiconHome.findById(id);

        lexiconHome.delete(l);
    }

    /**
     * @see ca.gc.aafc.seqdb.interfaces.LexiconManagementI#getPLexById(java.lang.Integer)
     */
    @Override
    public PLexicon getPLexById(Integer id) {
        Lexicon l = lexiconHome.findById(id);
        return pLexiconFactory(l);
    }

    /**
     * @see ca.gc.aafc.seqdb.interfaces.LexiconManagementI#getPLexByWord(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public PLexicon getPLexByWord(String str, String language) {

    	PLexicon pL = null;

    	// Any % or _ in str act as LIKE wildcards in this query, so the loop below drops rows
    	// whose text is not exactly equal.
    	List<Lexicon> lL = lexiconHome.createCriteria()
    			.add(Restrictions.like("lexStr", str)).list();

    	if (lL.size() > 0) {
            PUsageKeys k = null;
            // Only a non-empty language name is looked up, and its id then narrows the loop to
            // rows in that language.
            if(!language.matches(""))
                k = usageKeysManager.getPUsageKeysByName(language);
            Integer id = 0;
            if(k != null)
                id = k.getUsageKeysId();
    		for (Lexicon l : lL) {
    		    // When k is null, the 0 in id is never compared. str is used both as the LIKE
    		    // pattern above and as an exact string here. When several rows pass, the last
    		    // one in list order is returned. When none pass, the result is null.
    		    if ((k == null || id.equals(l.getLanguage().getUsageKeysId()))
    					&& l.getLexStr().equals(str)) {
    		        pL = pLexiconFactory(l);
    			}
    		}
    	}

    	return pL;
    }

    /**
     * @see ca.gc.aafc.seqdb.interfaces.LexiconManagementI#getLexMap(java.lang.String)
     */
    @Override
    public Map<String, Integer> getLexMap(String searchStr) {

		// Keys are ordered ignoring case, so words that differ only in case share one key: the
		// first spelling stays as the key and the id of the last such row seen replaces its value.
		Map<String, Integer> m = new TreeMap<String, Integer>(
				String.CASE_INSENSITIVE_ORDER);

    	// Can't pass on empty strings
    	if (!searchStr.trim().matches("")) {
			// Append % to terminating string for wildcard search. ilike is
			// case insensetive
			searchStr = searchStr.trim() + '%';
			// For input " ab " the pattern becomes "ab%", which matches both Abc and abd because
			// ilike ignores case.
			List<Lexicon> lL = lexiconHome.createCriteria()
					.add(Restrictions.ilike("lexStr", searchStr)).list();
			if (lL.size() > 0) {
				for (Lexicon l : lL) {

					m.put(l.getLexStr(), l.getLexiconId());

				}
			}
    	}

        return m;
    }

    /**
     * pLexiconFactory converts an Lexicon object into a PLexicon object
     * 
     * @param l
     *            - lexicon object to be converted
     * @return A PLexicon object representing l
     */
    protected static PLexicon pLexiconFactory(Lexicon l) {
        // l must be non-null, since its language is converted first; getPLexById passes the result
        // of findById straight here.
        PUsageKeys k = UsageKeysManager.pUsageKeysFactory(l.getLanguage()); 
        return new PLexicon(l.getLexiconId(), l.getLexStr(), k, l.getLastModifiedBy());
    }

	public EntityHome<Lexicon> getLexiconHome() {
		return lexiconHome;
	}

	public void setLexiconHome(EntityHome<Lexicon> lexiconHome) {
		this.lexiconHome = lexiconHome;
	}

	public EntityHome<UsageKeys> getUsageKeysHome() {
		return usageKeysHome;
	}

	public void setUsageKeysHome(EntityHome<UsageKeys> usageKeysHome) {
		this.usageKeysHome = usageKeysHome;
	}
	
    public UsageKeysManagementI getUsageKeysManager() {
        return usageKeysManager;
    }

    public void setUsageKeysManager(UsageKeysManagementI usageKeysManager) {
        this.usageKeysManager = usageKeysManager;
    }

	@Override
	protected Class<Lexicon> getBaseClass() {
		return Lexicon.class;
	}



}
