package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.BlastHandlingFacadeI;
import ca.gc.aafc.seqdb.entities.BlastHsp;
import ca.gc.aafc.seqdb.entities.ClusterCon;
import ca.gc.aafc.seqdb.entities.ClusterProject;
import ca.gc.aafc.seqdb.entities.ClusterSeq;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.interfaces.ClusterIteratorManagementI;
import ca.gc.aafc.seqdb.iterator.Cap3ProjectSaxIterator;
import ca.gc.aafc.seqdb.presentation.PCluster;
import ca.gc.aafc.seqdb.presentation.PClusterProject;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ClusterIteratorManager extends SequenceDBManager implements ClusterIteratorManagementI {

    /**
     * Default style to highlight substitutions in red.
     */
    public static final String NUCLEOTIDEMISMATCHREDSTYLE = "nucleotideMismatchRedStyle";

    /**
     * Default FOUR color formatting style.
     */
    public static final String NUCLEOTIDEFOURCOLORSTYLE = "nucleotideFourColourStyle";

    /**
     * Cache a BlastManager instance to use throughout this Manager's life.
     */
    static BlastHandlingFacadeI blastManager = null;

    /**
     * Cache a BlastProjectManager instance to use throughout this Manager's life.
     */
    static BlastProjectManager blastProjectManager = null;

    /**
     * The EntityHome for ClusterProject dao
     */
    private EntityHome<ClusterProject> clusterProjectHome;

    /**
     * The ContigHome for Contig dao
     */
    private EntityHome<ClusterCon> clusterConHome;

    /**
     * The SingletHome for Singlet dao
     */
    private EntityHome<ClusterSeq> clusterSeqHome;

    /**
     * The BlastHspHome for BlastHsp dao
     */
    private EntityHome<BlastHsp> blastHspHome;

    /**
     * The SequenceHome for Sequence dao
     */
    private EntityHome<Sequence> sequenceHome;

    /**
     * StringWriter one instance to be used by methods
     */
    private StringWriter stringWriter;

    /**
     * Default constructor
     */
    public ClusterIteratorManager() {

        // The no-argument form always initialises, so it binds to the session factory returned by
        // createOrGetTestSessionFactory.
        this(true);
    }

    /**
     * Constructor
     *
     * @param init	Call init().
     */
    public ClusterIteratorManager(boolean init) {

        // Passing false leaves fact and every home null until setSessionFactory is called; any
        // lookup before that point has no home to use.
        if (init) {
            init();
        }
    }

    /**
     * Create the Home entity objects.
     */
    private void createHomeObjects() {

        clusterProjectHome = new EntityHome(new ClusterProject());
        clusterConHome = new EntityHome(new ClusterCon());
        clusterSeqHome = new EntityHome(new ClusterSeq());
        blastHspHome = new EntityHome(new BlastHsp());
        sequenceHome = new EntityHome(new Sequence());

        clusterProjectHome.setSessionFactory(fact);
        clusterConHome.setSessionFactory(fact);
        clusterSeqHome.setSessionFactory(fact);
        blastHspHome.setSessionFactory(fact);
        sequenceHome.setSessionFactory(fact);

        // One writer is shared by every call on this instance; methods that return it hand back
        // its whole content, not output from a single call.
        stringWriter = new StringWriter();
    }

    /**
     * Initialize variables, get test session factory.
     */
    private void init() {

        // Goes through setSessionFactory rather than assigning fact directly, so that the homes
        // are created along with it.
        this.setSessionFactory(createOrGetTestSessionFactory());
    }

    /**
     * Set the hibernate SessionFactory.
     *
     * @param sessionFactory	The SessionFactory
     */
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {

        fact = sessionFactory;
        // Every home is rebuilt here, so a new session factory replaces any homes set earlier
        // through the setters; call those setters after this one if custom homes are needed.
        createHomeObjects();
    }

    /**
     * Overload the getClusterProjectHtml method to write HTML directly to an OutputStream.
     *
     * This can be used by Web classes to build and write the HTML in one method call.
     *
     * @param pClusterProject	The PClusterProject Presentation object containing identifying information about the BlastProject.
     * @oHandler oHandler A handler for the type of HTML output.
     * @param oOut The OutputStream to write the generated HTML to.
     *
     * @return The html data
     */
    @Override
    public String getClusterHtmlByClusterProject(PClusterProject pClusterProject, ContentHandler oHandler, PrintWriter oOut) {

        // The project is parsed as stored, with all its contigs, unlike the per-contig methods
        // that wrap a single contig in a new project.
        ClusterProject clusterProject = this.getClusterProjectHome().findById(pClusterProject.getId());

        // Parse the ClusterProject with the SAX iterator to build the HTML.
        Cap3ProjectSaxIterator cap3ProjectSaxIterator = new Cap3ProjectSaxIterator();
        cap3ProjectSaxIterator.setContentHandler(oHandler);

        InputSource src = new InputSource();
        try {
            // The handler set above receives the parse output; a SAXException is printed and the
            // method goes on to write the closing tags anyway.
            cap3ProjectSaxIterator.parse(clusterProject);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Only closing tags are written here; the opening HTML and HEAD are left to the caller or
        // the handler.
        oOut.println("</BODY>\n</HTML>");
        oOut.flush();
        // Closing the caller's writer means it cannot take any more output after this returns.
        oOut.close();

        // Returns the shared instance writer, not the PrintWriter passed in.
        return stringWriter.toString();
    }

    /**
     * Overload the getClusterProjectHtml method to write HTML directly to an OutputStream.
     *
     * This can be used by Web classes to build and write the HTML in one method call.
     *
     * @param pCluster	The PCluster Presentation object containing identifying information about the cluster.
     * @oHandler oHandler A handler for the type of HTML output.
     * @param oOut The OutputStream to write the generated HTML to.
     *
     * @return The html data
     */
    @Override
    public String getClusterHtmlByCluster(PCluster pCluster, ContentHandler oHandler, PrintWriter oOut) {

        StringWriter stringWriterII = new StringWriter();
        // findById may give null for an unknown id; the project lookup just below needs a real
        // contig with a project.
        ClusterCon clusterCon = this.getClusterConHome().findById(pCluster.getId());

        // Create a set of Cluster Contigs
        // Add the Clusters to the Set.        
        Set<ClusterCon> clusterCons = new HashSet();
        clusterCons.add(clusterCon);

        // Create a ClusterProject to contain the project
        // information for the sets of Cluster Contigs.
        ClusterProject useClusterProject = new ClusterProject();

        useClusterProject.setClusterCons(clusterCons);

        // Copies only these four fields from the owning project; the project built here holds just
        // the one looked-up contig, so the parse covers that contig alone.
        useClusterProject.setDateCreated(clusterCon.getClusterProject().getDateCreated());
        useClusterProject.setDescription(clusterCon.getClusterProject().getDescription());
        useClusterProject.setName(clusterCon.getClusterProject().getName());
        useClusterProject.setSource(clusterCon.getClusterProject().getSource());

        // Iterate through oCluster using the standard iterator for Cluster to instantiate and build an HTML iterator.
        Cap3ProjectSaxIterator cap3ProjectSaxIterator = new Cap3ProjectSaxIterator();
        cap3ProjectSaxIterator.setContentHandler(oHandler);

        InputSource src = new InputSource();
        try {
            cap3ProjectSaxIterator.parse(useClusterProject);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        oOut.println("</BODY>\n</HTML>");
        oOut.flush();
        oOut.close();

        // Returns a local writer created at the start of this call, not oOut.
        return stringWriterII.toString();
    }

    /**
     * Generate the cluster html for specified clusterConId.
     *
     * @param clusterConId	The id of the clusterCon to generate html.
     * @param lHandler A handler for the type of HTML output.
     * @param headerDefinitions The definitions to write into the HTML head.
     *
     * @return The html data
     */
    @Override
    public String getClusterHtmlByClusterId(Integer clusterConId, ContentHandler lHandler, String headerDefinitions) {

        Properties properties = new Properties();

        // Default display settings: nucleic sequence, with mismatches in red.
        properties.put("sequenceType", "nucleic");
        properties.put("color", "red");
        properties.put("coloron", "mismatch");

        // Delegates to the overload that takes explicit properties.
        return getClusterHtmlByClusterId(clusterConId, lHandler, properties, headerDefinitions);
    }

    /**
     * Generate the cluster html for specified clusterConId.
     *
     * @param clusterConId	The id of the clusterCon to generate html.
     * @param lHandler A handler for the type of HTML output.
     * @param properties The display properties.
     * @param headerDefinitions The definitions to write into the HTML head.
     *
     * @return The html data
     */
    @Override
    public String getClusterHtmlByClusterId(Integer clusterConId, ContentHandler lHandler,
            Properties properties, String headerDefinitions) {

        StringWriter stringWriterII = new StringWriter();
        ClusterCon clusterCon = this.getClusterConHome().findById(clusterConId);

        // Create a set of Cluster Contigs
        // Add the Clusters to the Set.        
        Set<ClusterCon> clusterCons = new HashSet();
        clusterCons.add(clusterCon);

        // Create a ClusterProject to contain the project
        // information for the sets of Cluster Contigs.
        ClusterProject useClusterProject = new ClusterProject();

        useClusterProject.setClusterCons(clusterCons);

        useClusterProject.setDateCreated(clusterCon.getClusterProject().getDateCreated());
        useClusterProject.setDescription(clusterCon.getClusterProject().getDescription());
        useClusterProject.setName(clusterCon.getClusterProject().getName());
        useClusterProject.setSource(clusterCon.getClusterProject().getSource());

        // Only the tags written directly through this writer end up in the returned string; the
        // handler writes its output wherever it was set up to.
        PrintWriter oOut = new PrintWriter(stringWriterII);

        // Iterate through oCluster using the standard iterator for Cluster to instantiate and build an HTML iterator.
        Cap3ProjectSaxIterator cap3ProjectSaxIterator = new Cap3ProjectSaxIterator();
        cap3ProjectSaxIterator.setContentHandler(lHandler);

        // The head is written before the parse so that the handler's output lands inside the body.
        oOut.println("<HTML>\n<HEAD>");

        // Written verbatim, so the caller supplies complete head markup such as style or script
        // elements.
        oOut.println(headerDefinitions);

        oOut.println("</HEAD>");
        oOut.println("<body bgcolor=\"#FFFFFF\" alink=\"#33FFFF\" vlink=\"#CCCC99\">");

        InputSource src = new InputSource();
        try {
            cap3ProjectSaxIterator.parse(useClusterProject);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        oOut.println("</BODY>\n</HTML>");
        oOut.flush();
        oOut.close();

        // Logs the length of the text returned below.
        LOGGER.info("stringWriterII length = " + (stringWriterII.toString()).length());

        // Gives back the document that was built in this call's own writer.
        return stringWriterII.toString();
    }

    /**
     * Generate the cluster html for specified clusterConId.
     *
     * @param clusterConId	The id of the clusterCon to generate html.
     * @oHandler oHandler A handler for the type of HTML output.
     * @param oOut The OutputStream to write the generated HTML to.
     *
     * @return The html data
     */
    @Override
    public List<String> getClusterHtmlByClusterId2(Integer clusterConId, ContentHandler oHandler, PrintWriter oOut) {

        // Always holds exactly one entry, the content of the local writer.
        List<String> strings = new ArrayList();

        StringWriter stringWriterII = new StringWriter();
        ClusterCon clusterCon = this.getClusterConHome().findById(clusterConId);

        // Create a set of Cluster Contigs
        // Add the Clusters to the Set.        
        Set<ClusterCon> clusterCons = new HashSet();
        clusterCons.add(clusterCon);

        // Create a ClusterProject to contain the project
        // information for the sets of Cluster Contigs.
        ClusterProject useClusterProject = new ClusterProject();

        useClusterProject.setClusterCons(clusterCons);

        useClusterProject.setDateCreated(clusterCon.getClusterProject().getDateCreated());
        useClusterProject.setDescription(clusterCon.getClusterProject().getDescription());
        useClusterProject.setName(clusterCon.getClusterProject().getName());
        useClusterProject.setSource(clusterCon.getClusterProject().getSource());

        // Iterate through oCluster using the standard iterator for Cluster to instantiate and build an HTML iterator.
        Cap3ProjectSaxIterator cap3ProjectSaxIterator = new Cap3ProjectSaxIterator();
        cap3ProjectSaxIterator.setContentHandler(oHandler);

        InputSource src = new InputSource();
        try {
            cap3ProjectSaxIterator.parse(useClusterProject);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Unlike the other variants, no closing HTML tags are written here.
        oOut.flush();
        oOut.close();

        strings.add(stringWriterII.toString());

        return strings;
    }

    /**
     * Generate the cluster html for the specified clusterSeqId.
     *
     * @param clusterSeqId The id of the cluster sequence by which to generate html.
     * @param oHandler oHandler A handler for the type of HTML output.
     * @param oOut The OutputStream to write the generated HTML to.
     *
     * @return The html data
     */
    @Override
    public String getClusterHtmlByClusterSequenceId(Integer clusterSeqId, ContentHandler oHandler, PrintWriter oOut) {

        StringWriter stringWriterII = new StringWriter();

        // Create a collection for the ClusterSequence objects
        Set<ClusterSeq> clusterSeqs = new HashSet();

        // get the clustersequence
        ClusterSeq clusterSeq = this.getClusterSeqHome().findById(clusterSeqId);

        // get the cluster contig
        ClusterCon clusterCon = clusterSeq.getClusterCon();

        // add the cluster sequence to the collection
        clusterSeqs.add(clusterSeq);

        // add the cluster sequence collection to the 
        // cluster contig.
        clusterCon.setClusterSeqs(clusterSeqs);

        // Create a set of Cluster Contigs
        Set<ClusterCon> clusterCons = new HashSet();

        // add the cluster contig to the collection
        clusterCons.add(clusterCon);

        // Create a ClusterProject to contain the project
        // information for the sets of Cluster Contigs.
        ClusterProject useClusterProject = new ClusterProject();

        useClusterProject.setClusterCons(clusterCons);

        useClusterProject.setDateCreated(clusterCon.getClusterProject().getDateCreated());
        useClusterProject.setDescription(clusterCon.getClusterProject().getDescription());
        useClusterProject.setName(clusterCon.getClusterProject().getName());
        useClusterProject.setSource(clusterCon.getClusterProject().getSource());

        // Iterate through oCluster using the standard iterator for Cluster to instantiate and build an HTML iterator.
        Cap3ProjectSaxIterator cap3ProjectSaxIterator = new Cap3ProjectSaxIterator();
        cap3ProjectSaxIterator.setContentHandler(oHandler);

        InputSource src = new InputSource();
        try {
            cap3ProjectSaxIterator.parse(useClusterProject);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Only closing tags are written here; the opening HTML and HEAD are left to the caller or
        // the handler.
        oOut.println("</BODY>\n</HTML>");
        oOut.flush();
        oOut.close();

        LOGGER.info("stringWriterII length = " + (stringWriterII.toString()).length());

        // Returns a local writer created at the start of this call, not oOut.
        return stringWriterII.toString();
    }

    /**
     * Parse the given ClusterProject with the given SAX iterator.
     *
     * @param cap3ProjectSaxIterator The iterator to parse with.
     * @param useClusterProject The ClusterProject to parse.
     * @throws SAXException If parsing fails.
     */
    private void ClusterConParse( Cap3ProjectSaxIterator cap3ProjectSaxIterator, ClusterProject useClusterProject ) throws SAXException {

        // Lets SAXException reach the caller, so inside the loop each contig's parse failure is
        // caught on its own and the remaining contigs still get parsed.
        cap3ProjectSaxIterator.parse( useClusterProject );
    }

    /**
     * Overload the getClusterProjectHtml method to write HTML directly to an OutputStream.
     *
     * This can be used by Web classes to build and write the HTML in one method call.
     *
     * @param pSequence The PSequence Presentation object containing identifying information about the sequence.
     * @oHandler oHandler A handler for the type of HTML output.
     * @param oOut The OutputStream to write the generated HTML to.
     *
     * @return The html data
     */
    @Override
    public String getClusterHtmlBySequence(PSequence pSequence, ContentHandler oHandler, PrintWriter oOut) {

        // get the ClusterSeq associated with the pSequence which is an encapuslated SequenceDB entity
        Criteria criteria = this.getClusterSeqHome().createCriteria();
        // Matches on the id of the linked sequence; with no match both loops are skipped and only
        // the closing tags are written.
        criteria.add(Restrictions.eq("sequence.id", pSequence.getId()));

        List<ClusterSeq> clusterSeqs = criteria.list();
        // A set keeps each contig once even when several ClusterSeq rows for this sequence belong
        // to the same contig.
        Set<ClusterCon> clusterCons = new HashSet();

        Iterator clusterIterator = clusterSeqs.iterator();
        while (clusterIterator.hasNext()) {

            ClusterSeq clusterSeq = (ClusterSeq) clusterIterator.next();

            // collect the cluster contig
            clusterCons.add(clusterSeq.getClusterCon());
        }

		// Parse the ClusterProject objects to build the HTML
        Cap3ProjectSaxIterator cap3ProjectSaxIterator = new Cap3ProjectSaxIterator();
        InputSource src = new InputSource();

        // The contigs come from a HashSet, so the order of the passes, and of the output they
        // produce, is not fixed.
        Iterator<ClusterCon> clusterConIterator = clusterCons.iterator();
        while (clusterConIterator.hasNext()) {

            ClusterCon clusterCon = clusterConIterator.next();

            cap3ProjectSaxIterator.setContentHandler(oHandler);

            // Create a ClusterProject to contain the project
            // information for the sets of Cluster Contigs.
            ClusterProject useClusterProject = new ClusterProject();

            // Each project built in this loop is given only the current contig, so each pass
            // parses that contig with its own project's name, date, description and source.
            Set<ClusterCon> currentClusterCons = new HashSet();
            currentClusterCons.add(clusterCon);
            useClusterProject.setClusterCons(currentClusterCons);

            useClusterProject.setDateCreated(clusterCon.getClusterProject().getDateCreated());
            useClusterProject.setDescription(clusterCon.getClusterProject().getDescription());
            useClusterProject.setName(clusterCon.getClusterProject().getName());
            useClusterProject.setSource(clusterCon.getClusterProject().getSource());

            try {
                ClusterConParse( cap3ProjectSaxIterator, useClusterProject );
            } catch (SAXException e) {
                // A failed pass is printed and the loop goes on to the next contig.
                e.printStackTrace();
            }
        }

        // Closing tags are written once, after every contig has been parsed.
        oOut.println("</BODY>\n</HTML>");
        oOut.flush();
        oOut.close();

        // Returns the shared instance writer, not the PrintWriter passed in.
        return stringWriter.toString();
    }

    /**
     * Set the ClusterProjectHome entity object.
     *
     * @param clusterProjectHome The ClusterProjectHome object.
     */
    public void setClusterProjectHome(EntityHome<ClusterProject> clusterProjectHome) {
        this.clusterProjectHome = clusterProjectHome;
    }

    /**
     * Get the ClusterProjectHome entity object.
     *
     * @return The ClusterProjectHome object.
     */
    public EntityHome<ClusterProject> getClusterProjectHome() {
        return clusterProjectHome;
    }

    /**
     * Set the ClusterConHome entity object.
     *
     * @param clusterConHome The ClusterConHome object.
     */
    public void setClusterConHome(EntityHome<ClusterCon> clusterConHome) {
        this.clusterConHome = clusterConHome;
    }

    /**
     * Get the ClusterConHome entity object.
     *
     * @return The ClusterConHome object.
     */
    public EntityHome<ClusterCon> getClusterConHome() {
        return clusterConHome;
    }

    /**
     * Set the ClusterSeqHome entity object.
     *
     * @param clusterSeqHome The ClusterSeqHome object.
     */
    public void setClusterSeqHome(EntityHome<ClusterSeq> clusterSeqHome) {
        this.clusterSeqHome = clusterSeqHome;
    }

    /**
     * Get the ClusterSeqHome entity object.
     *
     * @return The ClusterSeqHome object.
     */
    public EntityHome<ClusterSeq> getClusterSeqHome() {
        return clusterSeqHome;
    }

    /**
     * Get the LibrariesProjectHome entity object.
     *
     * @return The ClusterSeqHome object.
     */
    public EntityHome<ClusterSeq> getLibrariesProjectHome() {
        // Despite its name, this returns the ClusterSeq home, the same object as
        // getClusterSeqHome.
        return clusterSeqHome;
    }

    /**
     * Set the BlastHspHome entity object.
     *
     * @param blastHspHome The BlastHspHome object.
     */
    public void setBlastHspHome(EntityHome<BlastHsp> blastHspHome) {
        this.blastHspHome = blastHspHome;
    }

    /**
     * Get the BlastHspHome entity object.
     *
     * @return The BlastHspHome object.
     */
    public EntityHome<BlastHsp> getBlastHspHome() {
        return blastHspHome;
    }

    /**
     * Set the SequenceHome entity object.
     *
     * @param sequenceHome The SequenceHome object.
     */
    public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
        this.sequenceHome = sequenceHome;
    }

    /**
     * Get the SequenceHome entity object.
     *
     * @return The SequenceHome object.
     */
    public EntityHome<Sequence> getSequenceHome() {
        return sequenceHome;
    }

    @Override
    protected Class getBaseClass() {
        // Returns null for the base class.
        return null;
    }
}
