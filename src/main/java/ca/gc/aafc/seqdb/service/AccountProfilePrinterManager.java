/*
 * Manages the records that link an account profile and a barcodeable entity name to a printer and
 * a label template, stored through Hibernate. Presentation objects (the P types) come in and are
 * resolved to entities by id through one EntityHome per entity type; results go back out through
 * pAccountProfilePrinterFactory. Lookups by presentation class map the class to an entity name
 * with BarcodeFactory.keyMap, then query by account profile id and that name, expecting at most
 * one match. setSessionFactory must run before any home is used, because it is what builds the
 * homes; the default constructor does this through init.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.AccountProfile;
import ca.gc.aafc.seqdb.entities.AccountProfilePrinter;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.LabelTemplate;
import ca.gc.aafc.seqdb.entities.Printer;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.interfaces.AccountProfilePrinterManagementI;
import ca.gc.aafc.seqdb.interfaces.BarcodeableMapManagementI;
import ca.gc.aafc.seqdb.presentation.PAccountProfile;
import ca.gc.aafc.seqdb.presentation.PAccountProfilePrinter;
import ca.gc.aafc.seqdb.presentation.PBarcodeableMap;
import ca.gc.aafc.seqdb.presentation.PLabelTemplate;
import ca.gc.aafc.seqdb.presentation.PPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class AccountProfilePrinterManager extends SequenceDBManager implements AccountProfilePrinterManagementI {
  /**
   * All four homes are rebuilt by createHomeObject on every setSessionFactory call, so a home
   * injected through its setter is replaced if the session factory is set afterwards.
   */
  private EntityHome<AccountProfilePrinter> accountProfilePrinterHome;
  private EntityHome<LabelTemplate> labelTemplateHome;
  private EntityHome<Printer> printerHome;
  private EntityHome<AccountProfile> accountProfileHome;
  /**
   * Used only by getMapFileThroughMappings, to find the map file for a barcodeable entity name.
   */
  private BarcodeableMapManagementI barcodeableMapManager;

  public AccountProfilePrinterManager() {
    // Delegates with init true, so the test session factory and a new BarcodeableMapManager are
    // wired in at construction.
    this(true);
  }

  /**
   * With init false every field stays null; the caller must call setSessionFactory and
   * setBarcodeableMapManager before using any query or update method.
   */
  public AccountProfilePrinterManager(boolean init) {
    if (init) {
      init();
    }
  }

  /**
   * Each home wraps a fresh prototype entity and is bound to fact, so fact must already be
   * assigned when this runs.
   */
  private void createHomeObject() {
    accountProfilePrinterHome = new EntityHome<>(new AccountProfilePrinter());
    labelTemplateHome = new EntityHome<>(new LabelTemplate());
    printerHome = new EntityHome<>(new Printer());
    accountProfileHome = new EntityHome<>(new AccountProfile());
    accountProfilePrinterHome.setSessionFactory(fact);
    labelTemplateHome.setSessionFactory(fact);
    printerHome.setSessionFactory(fact);
    accountProfileHome.setSessionFactory(fact);
  }

  private void init() {
    // Setting the session factory through the overridden setter also builds the homes, so no
    // separate home setup is needed here.
    setSessionFactory(createOrGetTestSessionFactory());
    setBarcodeableMapManager(new BarcodeableMapManager());
  }

  @Override
  public void setSessionFactory(SessionFactory sessionFactory) {
    // The order matters: fact is assigned before createHomeObject, which reads it to bind each
    // home.
    fact = sessionFactory;
    createHomeObject();
  }

  public EntityHome<AccountProfilePrinter> getAccountProfilePrinterHome() {
    return accountProfilePrinterHome;
  }

  /**
   * An injected home stays in effect only until the next setSessionFactory call.
   */
  public void setAccountProfilePrinterHome(EntityHome<AccountProfilePrinter> accountProfilePrinterHome) {
    this.accountProfilePrinterHome = accountProfilePrinterHome;
  }

  public EntityHome<LabelTemplate> getLabelTemplateHome() {
    return labelTemplateHome;
  }

  public void setLabelTemplateHome(EntityHome<LabelTemplate> labelTemplateHome) {
    this.labelTemplateHome = labelTemplateHome;
  }

  public EntityHome<Printer> getPrinterHome() {
    return printerHome;
  }

  public void setPrinterHome(EntityHome<Printer> printerHome) {
    this.printerHome = printerHome;
  }

  public EntityHome<AccountProfile> getAccountProfileHome() {
    return accountProfileHome;
  }

  public void setAccountProfileHome(EntityHome<AccountProfile> accountProfileHome) {
    this.accountProfileHome = accountProfileHome;
  }

  public BarcodeableMapManagementI getBarcodeableMapManager() {
    return barcodeableMapManager;
  }

  public void setBarcodeableMapManager(BarcodeableMapManagementI barcodeableMapManager) {
    this.barcodeableMapManager = barcodeableMapManager;
  }

  /**
   * A null entity yields an empty presentation object, not null; the nested label template,
   * printer and account profile are converted by the factories of their own managers.
   */
  public static PAccountProfilePrinter pAccountProfilePrinterFactory(AccountProfilePrinter accountProfilePrinter) {
    if (accountProfilePrinter == null) {
      return new PAccountProfilePrinter();
    }
    PLabelTemplate labelTemplate = LabelTemplateManager.pLabelTemplateFactory(accountProfilePrinter.getLabelTemplate());
    PPrinter printer = PrinterManager.pPrinterFactory(accountProfilePrinter.getPrinter());
    PAccountProfile accountProfile = AccountProfileManager.pAccountProfileFactory(accountProfilePrinter
        .getAccountProfile());
    return new PAccountProfilePrinter(accountProfilePrinter.getAccountProfilePrinterId(),
        accountProfilePrinter.getBarcodeableEntity(), accountProfile, labelTemplate, printer,
        accountProfilePrinter.getLastModified());
  }

  @Override
  public PAccountProfilePrinter addAccountProfilePrinter(PAccountProfilePrinter pAccountProfilePrinter) {
    // Printer, account profile and label template must each carry an id, or a RuntimeException is
    // thrown before anything is created or persisted; if getPrinter() itself returns null, reading
    // its id throws a NullPointerException.
    PPrinter pPrinter = pAccountProfilePrinter.getPrinter();
    Printer printer = null;
    if (pPrinter.getId() == null) {
      throw new RuntimeException("Printer doesn't have an id");
    }
    else {
      printer = getPrinterHome().findById(pPrinter.getId());
    }

    PAccountProfile pAccountProfile = pAccountProfilePrinter.getAccountProfile();
    AccountProfile accountProfile = null;
    if (pAccountProfile.getId() == null) {
      throw new RuntimeException("AccountProfile doesn't have an id");
    }
    else {
      accountProfile = getAccountProfileHome().findById(pAccountProfile.getId());
    }

    PLabelTemplate pLabelTemplate = pAccountProfilePrinter.getLabelTemplate();
    LabelTemplate labelTemplate = null;
    if (pLabelTemplate.getId() == null) {
      throw new RuntimeException("LabelTemplate doesn't have an id");
    }
    else {
      labelTemplate = getLabelTemplateHome().findById(pLabelTemplate.getId());
    }

    // A new entity is built from the resolved references; its id is copied as-is from the
    // presentation object.
    AccountProfilePrinter accountProfilePrinter = new AccountProfilePrinter();

    accountProfilePrinter.setAccountProfile(accountProfile);
    accountProfilePrinter.setAccountProfilePrinterId(pAccountProfilePrinter.getId());
    accountProfilePrinter.setBarcodeableEntity(pAccountProfilePrinter.getBarcodeableEntity());
    accountProfilePrinter.setLabelTemplate(labelTemplate);
    accountProfilePrinter.setPrinter(printer);
    // persistAccountProfilePrinter rejects a null barcodeable entity, and the stored entity is
    // converted back for the caller.
    return pAccountProfilePrinterFactory(persistAccountProfilePrinter(accountProfilePrinter));
  }

  /**
   * Overwrites the given entity's fields in place from the presentation object, resolving each
   * reference by id; it does not persist anything and, unlike the presentation overload, leaves
   * lastModified unchanged.
   */
  public AccountProfilePrinter updateAccountProfilePrinter(AccountProfilePrinter accountProfilePrinter,
      PAccountProfilePrinter updatedPAccountProfilePrinter) {
    accountProfilePrinter.setBarcodeableEntity(updatedPAccountProfilePrinter.getBarcodeableEntity());
    accountProfilePrinter.setLabelTemplate(getLabelTemplateHome().findById(
        updatedPAccountProfilePrinter.getLabelTemplate().getId()));
    accountProfilePrinter.setPrinter(getPrinterHome().findById(updatedPAccountProfilePrinter.getPrinter().getId()));
    accountProfilePrinter.setAccountProfile(getAccountProfileHome().findById(
        updatedPAccountProfilePrinter.getAccountProfile().getId()));
    return accountProfilePrinter;
  }

  @Override
  public PAccountProfilePrinter updateAccountProfilePrinter(PAccountProfilePrinter updatedAccountProfilePrinter) {
    // Loads the stored row by the presentation id, overwrites every field including lastModified,
    // then saves through the private overload below.
    AccountProfilePrinter accountProfilePrinter = getAccountProfilePrinterHome()
        .findById(updatedAccountProfilePrinter.getId());
    accountProfilePrinter.setBarcodeableEntity(updatedAccountProfilePrinter.getBarcodeableEntity());
    accountProfilePrinter.setLabelTemplate(getLabelTemplateHome().findById(
        updatedAccountProfilePrinter.getLabelTemplate().getId()));
    accountProfilePrinter.setPrinter(getPrinterHome().findById(updatedAccountProfilePrinter.getPrinter().getId()));
    accountProfilePrinter.setAccountProfile(getAccountProfileHome().findById(
        updatedAccountProfilePrinter.getAccountProfile().getId()));
    accountProfilePrinter.setLastModified(updatedAccountProfilePrinter.getLastModified());
    // This call resolves to the private single-argument overload because its argument is an
    // AccountProfilePrinter entity.
    return pAccountProfilePrinterFactory(updateAccountProfilePrinter(accountProfilePrinter));
  }

  private AccountProfilePrinter updateAccountProfilePrinter(AccountProfilePrinter accountProfilePrinter) {
    // Hands the modified entity to the home's attachDirty and returns the same instance, so the
    // caller can convert it.
    getAccountProfilePrinterHome().attachDirty(accountProfilePrinter);
    return accountProfilePrinter;
  }

  private AccountProfilePrinter persistAccountProfilePrinter(AccountProfilePrinter accountProfilePrinter) {
    // Guards the only insert path; addAccountProfilePrinter relies on this check for the
    // barcodeable entity.
    if (accountProfilePrinter.getBarcodeableEntity() == null) {
      throw new RuntimeException("Tried to persist a AccountProfilePrinter without a BarcodeableEntity");
    }
    getAccountProfilePrinterHome().persist(accountProfilePrinter);
    return accountProfilePrinter;
  }

  @Override
  public void removeAccountProfilePrinter(PAccountProfilePrinter pAccountProfilePrinter) {
    // The row is loaded by id first because delete takes an entity, not an id.
    AccountProfilePrinter accountProfilePrinter = getAccountProfilePrinterHome()
        .findById(pAccountProfilePrinter.getId());
    getAccountProfilePrinterHome().delete(accountProfilePrinter);
  }

  @Override
  public PAccountProfilePrinter getAccountProfilePrinterByID(Integer id) {
    AccountProfilePrinter accountProfilePrinter = getAccountProfilePrinterHome().findById(id);
    // Without this check the factory would turn a missing row into an empty presentation object
    // rather than null.
    if (accountProfilePrinter == null) {
      return null;
    }
    return pAccountProfilePrinterFactory(accountProfilePrinter);
  }

  @Override
  public AccountProfilePrinter getAccountProfilePrinter(PAccountProfilePrinter pAccountProfilePrinter) {
    // Unlike the factory, a null argument gives null here rather than an empty object; the entity
    // is returned, not a presentation object.
    if (pAccountProfilePrinter == null) {
      return null;
    }
    return getAccountProfilePrinterHome().findById(pAccountProfilePrinter.getId());
  }

  @SuppressWarnings("unchecked")
  @Override
  protected Class getBaseClass() {
    return LabelTemplate.class;
  }

  @Override
  public int getAccountProfilePrinterCount(Map<String, String> filters) throws FilterException {

    // A row-count projection replaces the selected rows, so the query returns one number.
    Criteria criteria = accountProfilePrinterHome.createCriteria();
    criteria.setProjection(Projections.rowCount());

    // A null sort column and order 0 are passed, so only the filters shape the count.
    addSortAndFilterCriteria(null, 0, filters, criteria);
    LOGGER.debug(criteria.toString());
    // The single result is the count; it is read through toString and parsed into an int.
    return Integer.parseInt(criteria.list().get(0).toString());
  }

  @Override
  public List<PAccountProfilePrinter> getAccountProfilePrinters(int startingRecord, int pageSize, String sortColumn,
      int sortOrder, Map<String, String> filters) throws FilterException {
    // Paging is set before the sort and filter criteria; setFirstResult takes a zero-based offset,
    // so startingRecord 20 with pageSize 10 returns rows 20 to 29.
    Criteria criteria = accountProfilePrinterHome.createCriteria();

    criteria.setMaxResults(pageSize);
    criteria.setFirstResult(startingRecord);

    addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

    // pageSize is only the initial capacity; the list holds as many rows as the query returns.
    List<PAccountProfilePrinter> accountProfilePrinters = new ArrayList<>(pageSize);

    for (Object p : criteria.list()) {
      accountProfilePrinters.add(pAccountProfilePrinterFactory((AccountProfilePrinter) p));
    }

    return accountProfilePrinters;
  }

  @Override
  public List<PAccountProfilePrinter> getAccountProfilePrinters() {
    // An entity with no fields set serves as the query example; each match is converted to a
    // presentation object.
    AccountProfilePrinter example = new AccountProfilePrinter();
    List<AccountProfilePrinter> dbAccountProfilePrinters = getAccountProfilePrinterHome().findByExample(example);
    List<PAccountProfilePrinter> accountProfilePrinters = new ArrayList<>();

    for (AccountProfilePrinter p : dbAccountProfilePrinters) {
      accountProfilePrinters.add(pAccountProfilePrinterFactory(p));
    }

    return accountProfilePrinters;
  }

  @Override
  public PAccountProfilePrinter getAccountProfilePrinterByBarcodeableEntityAndAccountProfile(
      String barcodeableEntity, PAccountProfile accountProfile) {
    // Names not in BarcodeFactory.printableEntities are rejected before any query runs.
    if (!BarcodeFactory.printableEntities.contains(barcodeableEntity)) {
      throw new IllegalArgumentException(
          "barcodeableEntity not in the list of barcodeable entities found in BarcodeFactory");
    }
    Criteria criteria = accountProfilePrinterHome.createCriteria();
    // The restriction goes through the accountProfile association's id, so only the profile's id
    // is read from the argument.
    criteria.add(Restrictions.eq("accountProfile.id", accountProfile.getId()));
    criteria.add(Restrictions.eq("barcodeableEntity", barcodeableEntity));
    List<PAccountProfilePrinter> accountProfilePrinters = new ArrayList<>();

    for (Object s : criteria.list()) {
      accountProfilePrinters.add(pAccountProfilePrinterFactory((AccountProfilePrinter) s));
    }

    // At most one mapping per profile and entity name is expected; a second match throws instead
    // of picking one.
    if (accountProfilePrinters.size() > 1) {
      throw new RuntimeException(
          "Unique constraint violated, an AccountProfile should never have more than one AccountProfilePrinter with the BarcodeableEntity: "
              + barcodeableEntity);
    }

    // Zero matches yields null, one yields that mapping.
    PAccountProfilePrinter p = accountProfilePrinters.size() > 0 ? accountProfilePrinters.get(0) : null;

    return p;
  }

  /**
   * Builds the same presentation object as pAccountProfilePrinterFactory, including the empty
   * object for null input.
   */
  public static PAccountProfilePrinter accountProfilePrinterFactory(AccountProfilePrinter accountProfilePrinter) {
    if (accountProfilePrinter == null) {
      return new PAccountProfilePrinter();
    }
    PLabelTemplate labelTemplate = LabelTemplateManager.pLabelTemplateFactory(accountProfilePrinter.getLabelTemplate());
    PPrinter printer = PrinterManager.pPrinterFactory(accountProfilePrinter.getPrinter());
    PAccountProfile accountProfile = AccountProfileManager.pAccountProfileFactory(accountProfilePrinter
        .getAccountProfile());
    PAccountProfilePrinter pAccountProfilePrinter = new PAccountProfilePrinter(
        accountProfilePrinter.getAccountProfilePrinterId(), accountProfilePrinter.getBarcodeableEntity(),
        accountProfile, labelTemplate, printer, accountProfilePrinter.getLastModified());
    return pAccountProfilePrinter;
  }

  @Override
  public List<PAccountProfilePrinter> getAccountProfilePrintersByAccountProfile(PAccountProfile accountProfile) {
    // Returns every mapping of the profile without paging, sorting or filters.
    Criteria criteria = accountProfilePrinterHome.createCriteria();
    criteria.add(Restrictions.eq("accountProfile.id", accountProfile.getId()));
    List<PAccountProfilePrinter> accountProfilePrinters = new ArrayList<>();

    for (Object s : criteria.list()) {
      accountProfilePrinters.add(pAccountProfilePrinterFactory((AccountProfilePrinter) s));
    }

    return accountProfilePrinters;
  }

  @Override
  public List<PAccountProfilePrinter> getAccountProfilePrintersByAccountProfile(int startingRecord, int pageSize,
      String sortColumn, int sortOrder, Map<String, String> filters, PAccountProfile accountProfile)
    throws FilterException {
    Criteria criteria = accountProfilePrinterHome.createCriteria();

    // The profile restriction is added alongside paging and the caller's sort and filter criteria,
    // so filters can only narrow within this profile.
    criteria.add(Restrictions.eq("accountProfile.id", accountProfile.getId()));
    criteria.setMaxResults(pageSize);
    criteria.setFirstResult(startingRecord);
    addSortAndFilterCriteria(sortColumn, sortOrder, filters, criteria);

    List<PAccountProfilePrinter> accountProfilePrinters = new ArrayList<>(pageSize);

    for (Object p : criteria.list()) {
      accountProfilePrinters.add(pAccountProfilePrinterFactory((AccountProfilePrinter) p));
    }

    return accountProfilePrinters;
  }

  @Override
  public String getPrinterAliasThroughMappings(PAccountProfile accountProfile, Class<?> presentationType) {
    PAccountProfilePrinter accountProfilePrinter;
    // A null profile returns null without a query; otherwise the presentation class is mapped to
    // an entity name through keyMap, and the lookup throws IllegalArgumentException if that name
    // is not printable.
    if (accountProfile == null) {
      return null;
    }
    else {
      accountProfilePrinter = getAccountProfilePrinterByBarcodeableEntityAndAccountProfile(BarcodeFactory.keyMap
          .get(presentationType), accountProfile);
    }

    if (accountProfilePrinter != null) {
      // Assumes the matched mapping has a printer; a null alias and a missing mapping both give
      // null.
      if (accountProfilePrinter.getPrinter().getAlias() != null) {
        return accountProfilePrinter.getPrinter().getAlias();
      }
    }

    return null;
  }

  @Override
  public String getMapFileThroughMappings(PAccountProfile accountProfile, Class<?> presentationType) {
    PAccountProfilePrinter accountProfilePrinter;
    // Same lookup as getPrinterAliasThroughMappings, but the result is the map file of the
    // mapping's barcodeable entity.
    if (accountProfile == null) {
      return null;
    }
    else {
      accountProfilePrinter = getAccountProfilePrinterByBarcodeableEntityAndAccountProfile(BarcodeFactory.keyMap
          .get(presentationType), accountProfile);
    }

    if (accountProfilePrinter != null) {
      if (accountProfilePrinter.getBarcodeableEntity() != null) {
        // init sets the barcodeable map manager; with init false, setBarcodeableMapManager must be
        // called first.
        PBarcodeableMap barcodeableMap = getBarcodeableMapManager().getBarcodeableMapByBarcodeableEntity(
            accountProfilePrinter.getBarcodeableEntity());
        // An empty map file is treated like a missing map, so both yield null.
        if (barcodeableMap != null && !barcodeableMap.getMapFile().equals("")) {
          return barcodeableMap.getMapFile();
        }
      }
    }

    else {
      // No mapping for the profile and class returns null, the same as every other unmatched case
      // below.
      return null;
    }

    return null;
  }

  @Override
  public String getLabelFileThroughMappings(PAccountProfile accountProfile, Class<?> presentationType) {
    PAccountProfilePrinter accountProfilePrinter;
    // Same lookup again, returning the label template's file for the matched mapping.
    if (accountProfile == null) {
      return null;
    }
    else {
      accountProfilePrinter = getAccountProfilePrinterByBarcodeableEntityAndAccountProfile(BarcodeFactory.keyMap
          .get(presentationType), accountProfile);
    }

    if (accountProfilePrinter != null) {
      // Assumes the matched mapping has a label template; a null label file falls through to the
      // final null.
      if (accountProfilePrinter.getLabelTemplate().getLabelFile() != null) {
        return accountProfilePrinter.getLabelTemplate().getLabelFile();
      }
    }
    else {
      return null;
    }

    return null;
  }
}
