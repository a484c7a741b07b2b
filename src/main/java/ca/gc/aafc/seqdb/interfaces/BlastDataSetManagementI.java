/*
 * Declares creation, removal, update and lookup by id or by name of BLAST target data sets, each
 * created with a name and a type from PBlastTargetDataSet.DataSetTypeEnum.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PBlastTargetDataSet;

import java.util.List;

/**
 * Service operations of BlastDataSetManager.
 */
public interface BlastDataSetManagementI {

  PBlastTargetDataSet createNewBlastTargetDataSet(String name, PBlastTargetDataSet.DataSetTypeEnum dataType);

  void removeBlastTargetDataSet(PBlastTargetDataSet blastTargetDataSet);

  PBlastTargetDataSet getBlastTargetDataSetById(Integer id);

  PBlastTargetDataSet getBlastTargetDataSetByName(String blastDbName);

  List<PBlastTargetDataSet> getBlastTargetDataSetList();

  void updateBlastTargetDataSet(PBlastTargetDataSet blastTargetDataSet);
}
