/*
 * Holds the collecting event of a specimen. This covers the place, from continent down to site and
 * coordinates, and the time, as start and end date parts, week and event time. It also records the
 * collector, the habitat, sampling details such as sampler dates, filter size, rainfall, depth and
 * stream data, and the PProtocol used. Values come from the 48-argument constructor, and
 * afterwards only the id can be changed, through setId.
 */
package ca.gc.aafc.seqdb.presentation;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** Where, when and by whom a specimen was collected. */
public class PCollectionInfo implements Serializable {

  private Integer id;
  private String continent;
  private String country;
  private String province;
  private String region;
  private String city;
  private String site;
  /**
   * latitude and longitude are free text as entered, kept apart from the numeric decimalLatitude
   * and decimalLongitude; nothing here converts one form into the other or keeps them in step.
   */
  private String latitude;
  private String longitude;
  /**
   * Date parts are Strings, not numbers, so a year can be stored with month and day left null.
   * endYear, endMonth and endDay hold their parts the same way, and nothing checks that the end
   * comes after the start.
   */
  private String year;
  private String month;
  private String day;
  private String collector;
  private String notes;
  private String sector;
  /**
   * elevation, depth, rainFall, rainVolumeCollected, filterSize and airTemperature are all text,
   * so any units travel inside the string and no arithmetic is done on them here.
   */
  private String elevation;
  private String gpsSource;
  /**
   * week and eventTime are text as well, so their format is whatever the caller supplies.
   */
  private String week;
  private String collectorType;
  /**
   * The sampler dates and georeferencedDate are java.sql.Date values holding a day only, unlike
   * the String date parts above.
   */
  private Date samplerInstallationDate;
  private Date samplerCollectionDate;
  private String filterSize;
  private String rainFall;
  private String rainVolumeCollected;
  private String depth;
  private String eventTime;
  private String preparations;
  /**
   * lastModified sits in the middle of the field and parameter order, after preparations, not at
   * the end.
   */
  private Timestamp lastModified;
  private String endYear;
  private String endMonth;
  private String endDay;
  private String habitat;
  private String decimalCoordinateSystem;
  /**
   * These are boxed Doubles, so a missing coordinate is null rather than 0.0. Unboxing a null here
   * throws NullPointerException, so check before doing arithmetic.
   */
  private Double decimalLatitude;
  private Double decimalLongitude;
  private Date georeferencedDate;
  private String georeferencedBy;
  private String effort;
  /**
   * coordinateSystem and coordinates are text fields separate from decimalCoordinateSystem and the
   * decimal pair; no consistency between the two sets is enforced here.
   */
  private String coordinateSystem;
  private String coordinates;
  private String sampleSource;
  private String basinName;
  private String riverStreamName;
  /**
   * Apart from id, this is the only Integer field; it may be null.
   */
  private Integer streamOrder;
  /**
   * siteCodes and ecoRegions are single Strings, so any list of several codes or regions has to be
   * encoded inside the text.
   */
  private String siteCodes;
  private String ecoRegions;
  private String airTemperature;
  /**
   * A reference to the protocol object; it may be null because nothing is checked.
   */
  private PProtocol protocol;

  /** No-Argument constructor. */
  public PCollectionInfo() {
  }

  /**
   * Most parameters are Strings in a fixed order, so two swapped String arguments compile and run
   * but land in the wrong fields. Match each position against the field list; note that
   * lastModified comes 28th and protocol comes last.
   */
  public PCollectionInfo(Integer id, String continent, String country, String province,
      String region, String city, String site, String latitude, String longitude, String year,
      String month, String day, String collector, String notes, String sector, String elevation,
      String gpsSource, String week, String collectorType, Date samplerInstallationDate,
      Date samplerCollectionDate, String filterSize, String rainFall, String rainVolumeCollected,
      String depth, String eventTime, String preparations, Timestamp lastModified, String endYear,
      String endMonth, String endDay, String habitat, String decimalCoordinateSystem,
      Double decimalLatitude, Double decimalLongitude, Date georeferencedDate,
      String georeferencedBy, String effort, String coordinateSystem, String coordinates,
      String sampleSource, String basinName, String riverStreamName, Integer streamOrder,
      String siteCodes, String ecoRegions, String airTemperature, PProtocol protocol) {
    this.id = id;
    this.continent = continent;
    this.country = country;
    this.province = province;
    this.region = region;
    this.city = city;
    this.site = site;
    this.latitude = latitude;
    this.longitude = longitude;
    this.year = year;
    this.month = month;
    this.day = day;
    this.collector = collector;
    this.notes = notes;
    this.sector = sector;
    this.elevation = elevation;
    this.gpsSource = gpsSource;
    this.week = week;
    this.collectorType = collectorType;
    this.samplerInstallationDate = samplerInstallationDate;
    this.samplerCollectionDate = samplerCollectionDate;
    this.filterSize = filterSize;
    this.rainFall = rainFall;
    this.rainVolumeCollected = rainVolumeCollected;
    this.depth = depth;
    this.eventTime = eventTime;
    this.preparations = preparations;
    this.lastModified = lastModified;
    this.endYear = endYear;
    this.endMonth = endMonth;
    this.endDay = endDay;
    this.habitat = habitat;
    this.decimalCoordinateSystem = decimalCoordinateSystem;
    this.decimalLatitude = decimalLatitude;
    this.decimalLongitude = decimalLongitude;
    this.georeferencedDate = georeferencedDate;
    this.georeferencedBy = georeferencedBy;
    this.effort = effort;
    this.coordinateSystem = coordinateSystem;
    this.coordinates = coordinates;
    this.sampleSource = sampleSource;
    this.basinName = basinName;
    this.riverStreamName = riverStreamName;
    this.streamOrder = streamOrder;
    this.siteCodes = siteCodes;
    this.ecoRegions = ecoRegions;
    this.airTemperature = airTemperature;
    this.protocol = protocol;
  }

  public Integer getId() {
    return id;
  }

  /**
   * This is the only setter, so an id can be assigned after construction while every other value
   * stays as constructed.
   */
  public void setId(Integer id) {
    this.id = id;
  }

  public String getContinent() {
    return continent;
  }

  public String getCountry() {
    return country;
  }

  public String getProvince() {
    return province;
  }

  public String getRegion() {
    return region;
  }

  public String getCity() {
    return city;
  }

  public String getSite() {
    return site;
  }

  public String getLatitude() {
    return latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getYear() {
    return year;
  }

  public String getMonth() {
    return month;
  }

  public String getDay() {
    return day;
  }

  public String getCollector() {
    return collector;
  }

  public String getNotes() {
    return notes;
  }

  public String getSector() {
    return sector;
  }

  public String getElevation() {
    return elevation;
  }

  public String getGpsSource() {
    return gpsSource;
  }

  public String getWeek() {
    return week;
  }

  public String getCollectorType() {
    return collectorType;
  }

  public Date getSamplerInstallationDate() {
    return samplerInstallationDate;
  }

  public Date getSamplerCollectionDate() {
    return samplerCollectionDate;
  }

  public String getFilterSize() {
    return filterSize;
  }

  public String getRainFall() {
    return rainFall;
  }

  public String getRainVolumeCollected() {
    return rainVolumeCollected;
  }

  public String getDepth() {
    return depth;
  }

  public String getEventTime() {
    return eventTime;
  }

  public String getPreparations() {
    return preparations;
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public String getEndYear() {
    return endYear;
  }

  public String getEndMonth() {
    return endMonth;
  }

  public String getEndDay() {
    return endDay;
  }

  public String getHabitat() {
    return habitat;
  }

  public String getDecimalCoordinateSystem() {
    return decimalCoordinateSystem;
  }

  public Double getDecimalLatitude() {
    return decimalLatitude;
  }

  public Double getDecimalLongitude() {
    return decimalLongitude;
  }

  public Date getGeoreferencedDate() {
    return georeferencedDate;
  }

  public String getGeoreferencedBy() {
    return georeferencedBy;
  }

  public String getEffort() {
    return effort;
  }

  public String getCoordinateSystem() {
    return coordinateSystem;
  }

  public String getCoordinates() {
    return coordinates;
  }

  public String getSampleSource() {
    return sampleSource;
  }

  public String getBasinName() {
    return basinName;
  }

  public String getRiverStreamName() {
    return riverStreamName;
  }

  public Integer getStreamOrder() {
    return streamOrder;
  }

  public String getSiteCodes() {
    return siteCodes;
  }

  public String getEcoRegions() {
    return ecoRegions;
  }

  public String getAirTemperature() {
    return airTemperature;
  }

  public PProtocol getProtocol() {
    return protocol;
  }
}
