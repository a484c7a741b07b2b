/*
 * Maps printer records between the Hibernate entities Printer and LabelFormat and their
 * presentation copies PPrinter and PLabelFormat, and offers create, read, update, delete, count
 * and paged listing operations on them. It holds one EntityHome per entity type, and both are
 * built from the session factory each time setSessionFactory runs, so they are only usable once a
 * factory has been set, either by the default constructor or by a caller. Incoming presentation
 * objects are resolved back to entities by id, their fields are copied onto the entity, and the
 * entity is saved through the home. Every read converts entities back through pPrinterFactory.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.LabelFormat;
import ca.gc.aafc.seqdb.entities.Printer;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.PrinterManagementI;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;
import ca.gc.aafc.seqdb.presentation.PPrinter;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;

public class PrinterManager extends SequenceDBManager implements PrinterManagementI {
    
    /**
     * Both homes are replaced each time setSessionFactory runs, so homes given to the setters
     * below are discarded by a later factory change.
     */
    private EntityHome<Printer> printerHome;
    private EntityHome<LabelFormat> labelFormatHome;
    
    
    /** Default Constructor
     * 
     * Initializes the session factory.
     */
    public PrinterManager() {
        this(true);
    }
    
    /** Constructor that only initializes the session factory
     * when init is true.
     * 
     * @param init
     */
    public PrinterManager(boolean init) {
        // With init false, no factory or homes exist yet, so setSessionFactory or the home setters
        // must be called before any other method, or the home getters return null.
        if (init) init();
    }
    
    private void createHomeObject() {
        
        // Each home is given a fresh blank entity of its type and is then bound to fact, so this
        // must run only after fact has been assigned.
        printerHome = new EntityHome<Printer>(new Printer());
        labelFormatHome = new EntityHome<LabelFormat>(new LabelFormat());
        printerHome.setSessionFactory(fact);
        labelFormatHome.setSessionFactory(fact);
        
    }

    private void init() {
        // The factory from createOrGetTestSessionFactory goes through setSessionFactory, so the
        // homes are built from it too.
        this.setSessionFactory(createOrGetTestSessionFactory());
        
    }
    
    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // fact is assigned before createHomeObject because the homes read it; in the reverse order
        // they would be bound to the previous factory.
        this.fact = sessionFactory;
        createHomeObject();        
    }
    
    
    public EntityHome<Printer> getPrinterHome() {
        return printerHome;
    }

    public void setPrinterHome(EntityHome<Printer> printerHome) {
        this.printerHome = printerHome;
    }
    
    public EntityHome<LabelFormat> getLabelFormatHome() {
        return labelFormatHome;
    }

    public void setLabelFormatHome(EntityHome<LabelFormat> labelFormatHome) {
        this.labelFormatHome = labelFormatHome;
    }

    /** Returns a transient instance of PPrinter based off
     * the given Printer, or an empty PPrinter when the
     * given Printer is null.
     * 
     * @param printer
     * @return a transient Presentation Printer.
     */
    public static PPrinter pPrinterFactory(Printer printer) {
        // A null printer yields an empty PPrinter rather than null, which is why getPrinterByName
        // and getPrinterByAlias return an empty object when nothing matches.
        if (printer == null) return new PPrinter();

        // The nested label format is converted by LabelFormatManager, so it uses that class's
        // mapping.
        PLabelFormat labelFormat = LabelFormatManager.pLabelFormatFactory(printer.getLabelFormat());
        return new PPrinter(printer.getPrinterId(),
                printer.getPrinterName(), printer.getAlias(), printer.getPath(),
                printer.getLocation(), printer.getIpAddress(), printer.getAssetTag(),
                labelFormat, printer.getLastModified());
    }
    
    
    public PPrinter addPrinter(PPrinter pPrinter) {
        // A label format is required: a PPrinter without one throws NullPointerException on the
        // next line, and one whose format has no id is rejected before anything is written.
        PLabelFormat pLabelFormat = pPrinter.getLabelFormat();
        
        LabelFormat labelFormat = null;
        if (pLabelFormat.getId() == null) {
            throw new RuntimeException("LabelFormat doesn't have an id");
        } else {
                // The format is loaded by id and attached to the new entity; lastModified is not
                // copied from pPrinter.
                labelFormat = this.getLabelFormatHome().findById(pLabelFormat.getId());
        }
        
        Printer printer = new Printer();
        
        printer.setPrinterId(pPrinter.getId());
        printer.setPrinterName(pPrinter.getPrinterName());
        printer.setAlias(pPrinter.getAlias());
        printer.setPath(pPrinter.getPath());
        printer.setLocation(pPrinter.getLocation());
        printer.setIpAddress(pPrinter.getIpAddress());
        printer.setAssetTag(pPrinter.getAssetTag());
        printer.setLabelFormat(labelFormat);
        
        // persistPrinter rejects a null name before saving, and the returned PPrinter is built
        // from the saved entity instance.
        return pPrinterFactory(persistPrinter(printer));
    }


    /** Convenience method for another method to handle
     *  Printer operations. Sets the values that have been changed.
     *  
     * @param printer
     * @param updatedPPrinter
     * @return the updated Printer
     */
    public Printer updatePrinter(Printer printer, PPrinter updatedPPrinter) {
        // Fields are only set on the given entity and nothing is saved here, so the caller must
        // write the returned Printer itself.
        printer.setPrinterName(updatedPPrinter.getPrinterName());
        printer.setAlias(updatedPPrinter.getAlias());
        printer.setPath(updatedPPrinter.getPath());
        printer.setLocation(updatedPPrinter.getLocation());
        printer.setIpAddress(updatedPPrinter.getIpAddress());
        printer.setAssetTag(updatedPPrinter.getAssetTag());
        // The label format is looked up by the id of updatedPPrinter's format, so that format must
        // be non-null.
        printer.setLabelFormat(this.getLabelFormatHome().findById(updatedPPrinter.getLabelFormat().getId()));
        
        LOGGER.debug(" ** Updating Printer. Date to be updated: "+printer.getLastModified()+" PPrinter (new) date: "+updatedPPrinter.getLastModified());
        // The incoming lastModified replaces the stored one, so the value the client last read is
        // the value written back.
        printer.setLastModified(updatedPPrinter.getLastModified());
        
        return printer;
    }

    @Override
    public PPrinter updatePrinter(PPrinter updatedRunPrinter) {
        
        // Retrieve the manager version of the source Printer.
        Printer printer = this.getPrinterHome().findById(updatedRunPrinter.getId());
    
        printer.setPrinterName(updatedRunPrinter.getPrinterName());
        printer.setAlias(updatedRunPrinter.getAlias());
        printer.setPath(updatedRunPrinter.getPath());
        printer.setLocation(updatedRunPrinter.getLocation());
        printer.setIpAddress(updatedRunPrinter.getIpAddress());
        printer.setAssetTag(updatedRunPrinter.getAssetTag());
        // As on create, the format is reloaded by id rather than taken from the presentation
        // object.
        printer.setLabelFormat(getLabelFormatHome().findById(updatedRunPrinter.getLabelFormat().getId()));
        
        LOGGER.debug(" ** Updating Printer. Date to be updated: "+printer.getLastModified()+" PPrinter (new) date: "+updatedRunPrinter.getLastModified());
        printer.setLastModified(updatedRunPrinter.getLastModified());
        
        // Because the argument is a Printer, this calls the private overload, which passes the
        // modified entity to attachDirty and returns the same instance for conversion.
        return pPrinterFactory(updatePrinter(printer));

    }
    
    
    /**
     * This overload is chosen over the public ones by its single Printer argument.
     */
    private Printer updatePrinter(Printer printer) {
        this.getPrinterHome().attachDirty(printer);
        return printer;
    }

    private Printer persistPrinter(Printer printer) {
        // A printer with a null name is refused with a RuntimeException before the home is
        // touched.
        if (printer.getPrinterName() == null) throw new RuntimeException("Tried to persist a Printer without a Name");
        this.getPrinterHome().persist(printer);
        return printer;
    }

    
    public void removePrinter(PPrinter pPrinter) {
        // The entity is reloaded by id because delete takes the entity, not the presentation copy.
        Printer printer = this.getPrinterHome().findById(pPrinter.getId());
        this.getPrinterHome().delete(printer);
    }
    
    public PPrinter getPrinterByID(final Integer id) {
        Printer printer = this.getPrinterHome().findById(id);
        // Unlike the lookups by name and alias, a missing id returns null here instead of an empty
        // PPrinter.
        if (printer == null) 
            return null;
        
        return pPrinterFactory(printer);
    }
    
    /** Retrieves the actual Printer (no introspection)
     * 
     * @param pPrinter
     * @return the database Printer, or null when pPrinter is null
     */
    public Printer getPrinter(final PPrinter pPrinter) {
        if (pPrinter == null) {
            return null;
        }
        return this.getPrinterHome().findById(pPrinter.getId());
    }

    @Override
    protected Class getBaseClass() {
        return Printer.class;
    }

    @Override
    public int getPrinterCount(List<FilterUnit> filters) throws FilterException{
        
        // The count uses the same filters as getPrinters but passes no sort column (null, order
        // 0), because ordering does not change a row count.
        Criteria criteria = printerHome.createCriteria();

        // Add the attributes Projection
        criteria.setProjection(Projections.rowCount());      
                
        this.addSortAndFilterCriteria(null, 0, filters, criteria);
        LOGGER.debug(criteria.toString());
        // With a rowCount projection the list holds a single count value, which is turned into an
        // int through its string form: a count of 42 becomes "42" and then 42.
        return Integer.parseInt(criteria.list().get(0).toString());

    }
    
    @Override
    public List<PPrinter> getPrinters(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<FilterUnit> filters) throws FilterException {
        List<PPrinter> printers;
        
        Criteria criteria = printerHome.createCriteria();
        
        // startingRecord is a zero-based offset and pageSize is the row limit; for example, 20 and
        // 10 return rows 21 to 30 of the filtered, sorted set.
        criteria.setMaxResults(pageSize);
        criteria.setFirstResult(startingRecord);
        	
        this.addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);
        
        // The capacity is preset to pageSize, although the last page may hold fewer rows.
        printers = new ArrayList<PPrinter>(pageSize);
        
        for (Object p : criteria.list()) {
            printers.add(pPrinterFactory((Printer) p));
        }
        return printers;
        
    }
    
    @SuppressWarnings("unchecked")
    public List<PPrinter> getPrinters() {
        // No property is set on the example Printer, so the search is not narrowed by any field
        // the caller sets.
        Printer example = new Printer();
        
        List<Printer> dbPrinters = this.getPrinterHome().findByExample(example);
        List<PPrinter> printers = new ArrayList<PPrinter>();
        
        for (Printer p : dbPrinters) {
            printers.add(pPrinterFactory(p));
        }
        
        return printers;
    }
    
    @SuppressWarnings("unchecked")
    public PPrinter getPrinterByName(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        
        Printer example = new Printer();
        // Only printerName is set on the example, so the match is by name alone.
        example.setPrinterName(name);
        
        List<Printer> printers = this.getPrinterHome().findByExample(example);
        // More than one match throws instead of picking one; zero matches falls through to
        // pPrinterFactory(null), which gives an empty PPrinter.
        if (printers.size() > 1) {
            throw new RuntimeException("Unique constraint violated, should never be more than one printer with the same name: "+name);
        }
        Printer p = printers.size() > 0 ? printers.get(0) : null;
        if (p == null) 
            LOGGER.debug("Printer not found with name: "+name);
        
        return pPrinterFactory(p);
    }
    
    @SuppressWarnings("unchecked")
    public PPrinter getPrinterByAlias(final String alias) {
        if (alias == null) {
            throw new IllegalArgumentException("alias cannot be null");
        }

        Printer example = new Printer();
        // Only alias is set, and the handling of one, several or no matches is the same as in
        // getPrinterByName.
        example.setAlias(alias);

        List<Printer> printers = this.getPrinterHome().findByExample(example);
        if (printers.size() > 1) {
            throw new RuntimeException("Unique constraint violated, should never be more than one printer with the same alias: "+alias);
        }
        Printer p = printers.size() > 0 ? printers.get(0) : null;
        if (p == null) 
            LOGGER.debug("Printer not found with alias: "+alias);

        return pPrinterFactory(p);
    }

    @Override
    public List<PPrinter> getPrintersByLabelFormat(
            PLabelFormat labelFormat) {
        // The printers come from the format's own collection rather than from a query, so a format
        // must exist for the given id.
        LabelFormat l = this.labelFormatHome.findById(labelFormat.getId());
        List<PPrinter> printers = new ArrayList<PPrinter>(l.getPrinters().size());
        for (Printer p : l.getPrinters()) {
            printers.add(pPrinterFactory(p));
        }
        return printers;
    }

        
}
