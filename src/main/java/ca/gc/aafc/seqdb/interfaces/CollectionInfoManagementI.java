/*
 * Declares collection event records: create them from many separate strings or from a presentation
 * object, update them, list them by protocol, and compare two of them.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.CollectionInfo;
import ca.gc.aafc.seqdb.entities.Protocol;
import ca.gc.aafc.seqdb.presentation.PCollectionInfo;
import ca.gc.aafc.seqdb.presentation.PProtocol;

import java.util.List;

/**
 * Service operations of CollectionInfoManager.
 */
public interface CollectionInfoManagementI {

  List<PCollectionInfo> getPCollectionInfosByProtocol(PProtocol protocol);

  /**
   * Takes a stored record and an exported record; the result is a String rather than a boolean.
   */
  String compareCollection(PCollectionInfo dbCollection, PCollectionInfo exportedCollection);

  /**
   * Nearly every field is passed as a string, including latitude, longitude, elevation and the
   * date parts; only streamOrder is an Integer, and the protocol is an entity.
   */
  PCollectionInfo addCollectionInfo(String continent, String country, String province, String region, String city, String site, String latitude, String longitude, String sector, String elevation, String gpsSource, String collector, String year, String month, String day, String notes, String depth, String eventTime, String preparations, String endYear, String endMonth, String endDay, String habitat, String sampleSource, String basinName, String riverStreamName, Integer streamOrder, String siteCodes, String airTemperature, String ecoRegions, Protocol collectionProtocol);

  CollectionInfo updateCollectionInfo(PCollectionInfo pCollection);

  CollectionInfo addCollectionInfo(PCollectionInfo pCollectionInfo);
}
