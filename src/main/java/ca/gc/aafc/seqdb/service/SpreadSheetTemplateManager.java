/*
 * Stores and queries spreadsheet templates and their columns through two entity homes that share
 * one session factory. The no-argument constructor binds them to createOrGetTestSessionFactory(),
 * while `new SpreadSheetTemplateManager(false)` leaves both homes null until setSessionFactory is
 * called, so that call must come before any query or write. Templates are listed per account
 * profile, optionally narrowed to one importer, and sorted by name. Columns are listed per
 * template in ascending columnIndex. Removing a template deletes its columns first, then the
 * template found again by id.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.SpreadSheetColumn;
import ca.gc.aafc.seqdb.entities.SpreadSheetTemplate;
import ca.gc.aafc.seqdb.interfaces.SpreadSheetTemplateManagementI;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Manager for the spreadsheet import templates of the account profiles and their columns.
 */
public class SpreadSheetTemplateManager extends SequenceDBManager
        implements SpreadSheetTemplateManagementI {

    private EntityHome<SpreadSheetTemplate> templateHome;
    private EntityHome<SpreadSheetColumn> columnHome;

    public SpreadSheetTemplateManager() {
        this(true);
    }

    public SpreadSheetTemplateManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        // Stores the factory in the inherited field and builds both homes anew, so a later call
        // rebinds them to the new factory.
        this.fact = SF;
        templateHome = new EntityHome<SpreadSheetTemplate>(new SpreadSheetTemplate());
        columnHome = new EntityHome<SpreadSheetColumn>(new SpreadSheetColumn());
        templateHome.setSessionFactory(fact);
        columnHome.setSessionFactory(fact);
    }

    @Override
    public List<SpreadSheetTemplate> getSpreadSheetTemplatesByAccountProfile(Integer accountProfileId) {
        // Matches through the nested path accountProfile.accountProfileId, so only the profile's
        // id is compared. Results are sorted ascending by name.
        return templateHome.createCriteria()
                .add(Restrictions.eq("accountProfile.accountProfileId", accountProfileId))
                .addOrder(Order.asc("name")).list();
    }

    @Override
    public List<SpreadSheetTemplate> getSpreadSheetTemplatesByAccountProfileAndImporter(
            Integer accountProfileId, String importer) {
        // Both conditions must hold: same account profile and exactly this importer string.
        return templateHome.createCriteria()
                .add(Restrictions.eq("accountProfile.accountProfileId", accountProfileId))
                .add(Restrictions.eq("importer", importer))
                .addOrder(Order.asc("name")).list();
    }

    @Override
    public SpreadSheetTemplate getSpreadSheetTemplateById(Integer id) {
        return templateHome.findById(id);
    }

    @Override
    public void addSpreadSheetTemplate(SpreadSheetTemplate spreadSheetTemplateMap) {
        templateHome.persist(spreadSheetTemplateMap);
    }

    @Override
    public void updateSpreadSheetTemplate(SpreadSheetTemplate spreadSheetTemplate) {
        templateHome.attachDirty(spreadSheetTemplate);
    }

    /**
     * Removes the template and its columns.
     */
    @Override
    public void removeSpreadSheetTemplate(SpreadSheetTemplate template) {
        // The columns point to the template through spreadSheetTemplate, so they are deleted one
        // by one before the template. This way no column is left referring to a deleted template.
        for (SpreadSheetColumn column : getSpreadSheetColumns(template)) {
            columnHome.delete(column);
        }
        // Deletes the instance found by id rather than the argument, so the caller's object only
        // needs its spreadSheetTemplateId set.
        templateHome.delete(templateHome.findById(template.getSpreadSheetTemplateId()));
    }

    @Override
    public void addSpreadSheetColumn(SpreadSheetColumn column) {
        columnHome.persist(column);
    }

    @Override
    public void addSpreadSheetColumns(List<SpreadSheetColumn> columns) {
        // Each column is persisted separately in list order. An empty list stores nothing.
        for (SpreadSheetColumn column : columns) {
            columnHome.persist(column);
        }
    }

    @Override
    public void updateSpreadSheetColumn(SpreadSheetColumn column) {
        columnHome.attachDirty(column);
    }

    @Override
    public void removeSpreadSheetColumn(SpreadSheetColumn column) {
        columnHome.delete(column);
    }

    /**
     * @return the columns of the template, in sheet order
     */
    @Override
    public List<SpreadSheetColumn> getSpreadSheetColumns(SpreadSheetTemplate spreadSheetTemplate) {
        // Needs a template with its id set, since only that id is compared. Columns stored with
        // indexes 2, 0, 1 come back ordered 0, 1, 2.
        return columnHome.createCriteria()
                .add(Restrictions.eq("spreadSheetTemplate.spreadSheetTemplateId",
                        spreadSheetTemplate.getSpreadSheetTemplateId()))
                .addOrder(Order.asc("columnIndex")).list();
    }

    @Override
    protected Class getBaseClass() {
        return SpreadSheetTemplate.class;
    }
}
