/*
 * Maps BLAST target data sets onto stored Dataset rows, turning each row into a
 * PBlastTargetDataSet through blastTargetDataSetFactory. The type travels as the enum constant's
 * name() and is read back with valueOf, so a null type stays null both ways. Every query and write
 * goes through datasetHome, which setSessionFactory rebuilds. The constructors with init true call
 * setSessionFactory; with false, setSessionFactory must be called before any other method.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Dataset;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.interfaces.BlastDataSetManagementI;
import ca.gc.aafc.seqdb.presentation.PBlastTargetDataSet;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Manages the BLAST target data sets, stored as Dataset rows whose type is the name of a
 * PBlastTargetDataSet.DataSetTypeEnum constant.
 */
public class BlastDataSetManager extends SequenceDBManager implements BlastDataSetManagementI {

  /**
   * Null until setSessionFactory runs, so use after the no-init constructor alone fails with a
   * NullPointerException.
   */
  private EntityHome<Dataset> datasetHome;

  public BlastDataSetManager() {
    this(true);
  }

  public BlastDataSetManager(boolean init) {
    if (init) {
      setSessionFactory(createOrGetTestSessionFactory());
    }
  }

  @Override
  public void setSessionFactory(SessionFactory SF) {
    this.fact = SF;
    // Built anew on each call so the home always uses the factory just set rather than an earlier
    // one.
    datasetHome = new EntityHome<Dataset>(new Dataset());
    datasetHome.setSessionFactory(fact);
  }

  @Override
  public PBlastTargetDataSet createNewBlastTargetDataSet(String name,
      PBlastTargetDataSet.DataSetTypeEnum dataType) {
    Dataset dataset = new Dataset();
    dataset.setName(name);
    // name() is the form the factory's valueOf expects, so a type written here reads back as the
    // same constant.
    dataset.setType(dataType == null ? null : dataType.name());
    datasetHome.persist(dataset);
    return blastTargetDataSetFactory(dataset);
  }

  @Override
  public void removeBlastTargetDataSet(PBlastTargetDataSet blastTargetDataSet) {
    Dataset dataset = datasetHome.findById(blastTargetDataSet.getId());
    datasetHome.delete(dataset);
  }

  /**
   * Returns null for an unknown id.
   */
  @Override
  public PBlastTargetDataSet getBlastTargetDataSetById(Integer id) {
    return blastTargetDataSetFactory(datasetHome.findById(id));
  }

  /**
   * Returns the first data set with this name, or null when there is none.
   */
  @Override
  public PBlastTargetDataSet getBlastTargetDataSetByName(String blastDbName) {
    List<Dataset> datasets = datasetHome.createCriteria()
        .add(Restrictions.eq("name", blastDbName)).list();
    if (datasets.isEmpty()) {
      return null;
    }
    // The query sets no order, so when several rows share the name, which one is returned is left
    // to the database.
    return blastTargetDataSetFactory(datasets.get(0));
  }

  @Override
  public List<PBlastTargetDataSet> getBlastTargetDataSetList() {
    List<Dataset> datasets = datasetHome.createCriteria().list();
    List<PBlastTargetDataSet> list = new ArrayList<PBlastTargetDataSet>();
    for (Dataset dataset : datasets) {
      list.add(blastTargetDataSetFactory(dataset));
    }
    return list;
  }

  /**
   * Copies the name and the type onto the stored data set.
   */
  @Override
  public void updateBlastTargetDataSet(PBlastTargetDataSet blastTargetDataSet) {
    Dataset dataset = datasetHome.findById(blastTargetDataSet.getId());
    dataset.setName(blastTargetDataSet.getName());
    dataset.setType(blastTargetDataSet.getDataSetType() == null ? null
        : blastTargetDataSet.getDataSetType().name());
    datasetHome.attachDirty(dataset);
  }

  /**
   * A null data set gives null.
   */
  public static PBlastTargetDataSet blastTargetDataSetFactory(Dataset dataset) {
    if (dataset == null) {
      return null;
    }
    PBlastTargetDataSet.DataSetTypeEnum type = dataset.getType() == null ? null
        : PBlastTargetDataSet.DataSetTypeEnum.valueOf(dataset.getType());
    return new PBlastTargetDataSet(dataset.getDatasetId(), dataset.getName(), type,
        dataset.getLastModified());
  }

  @Override
  protected Class<Dataset> getBaseClass() {
    return Dataset.class;
  }
}
