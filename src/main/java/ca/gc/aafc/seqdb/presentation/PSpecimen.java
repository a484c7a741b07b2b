/*
 * Holds one specimen record as a mutable, serializable bean. Plain values such as number, subId,
 * tissue, codes and dates sit beside references to related presentation objects such as the host,
 * collection info, group, provider chain and latest replicate. Callers build an instance with the
 * no-argument, short or full constructor and fill the rest through setters, each of which stores
 * its argument as given. Two instances are equal, and hash alike, when every field except id and
 * lastModified matches, so equality follows the record's content rather than its identity.
 * toString prints only the fields that are set.
 */
package ca.gc.aafc.seqdb.presentation;

import ca.gc.aafc.seqdb.interfaces.Barcodeable;
import ca.gc.aafc.seqdb.interfaces.HasLastModified;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/** Domain object representing a Specimen. */
public class PSpecimen implements Barcodeable, HasLastModified, Serializable {

  /**
   * Exposed through the overridden getId and setId. Left out of equals and hashCode, so two
   * objects that differ only here compare equal and share a hash.
   */
  private Integer id;
  /**
   * Integer rather than int, so null means unset. Unlike id, it takes part in equals and hashCode.
   */
  private Integer number;
  private String subId;
  private String otherIds;
  private String description;
  private String notes;
  private String cellType;
  private String tissue;
  private String extraInfo;
  private String voucher;
  /**
   * A java.sql.Date, which is mutable and is stored by reference by the constructor and the
   * setter. Changing that Date object afterwards changes this specimen's equals and hashCode
   * results.
   */
  private Date dateReceived;
  private String processId;
  private String annotatedBy;
  /**
   * Like id, left out of equals and hashCode, so updating the timestamp through setLastModified
   * never moves the object to another hash bucket.
   */
  private Timestamp lastModified;
  private String institutionCode;
  private String collectionCode;
  private String owner;
  private String lifeStage;
  private String sex;
  private String catalogNumber;
  private String fieldIdentifier;
  private String associatedSequences;
  /**
   * Boolean rather than boolean, so null is a third state. equals treats null, FALSE and TRUE as
   * three different values, and toString omits the field when it is null.
   */
  private Boolean associatedSequenceTargetsSameRegion;
  private String projectName;
  /**
   * The field name starts in upper case, and its accessors are getPPCLevel and setPPCLevel. It is
   * the first field checked by both equals and hashCode.
   */
  private String PPCLevel;
  private String humanRGLevel;
  private String animalRGLevel;
  /**
   * Tri-state like associatedSequenceTargetsSameRegion: null, TRUE and FALSE each compare and hash
   * differently.
   */
  private Boolean restricted;
  private String restrictedNotes;

  /**
   * References to related presentation objects. equals and hashCode call into these objects' own
   * equals and hashCode, and toString into their toString, so those types decide how deep
   * comparison and printing go. Serializing a specimen also writes these objects, so they need to
   * be serializable for it to succeed.
   */
  private PHost host;
  private PCollectionInfo collectionInfo;
  private PMixsSpecification mixsSpecification;
  private PFungalInfo fungalInfo;
  private PIdentification identification;
  private PImportPermit importPermit;
  private PMixedSpecimen mixedSpecimen;
  private PProviderChain providerChain;
  private PGroup group;
  private PBiologicalCollection biologicalCollection;
  /**
   * Separate from projectName. The full constructor fills it from its projectTag argument and
   * setProject writes it, while setProjectName writes projectName instead.
   */
  private String project;

  /**
   * Neither argument-taking constructor sets this, so it stays null until
   * setLatestSpecimenReplicate is called. It still takes part in equals and hashCode.
   */
  private PSpecimenReplicate latestSpecimenReplicate;

  /** No-Argument constructor. */
  public PSpecimen() {
  }

  /**
   * Sets only id, number, subId, provider chain, biological collection, group and last-modified
   * time; every other field stays null. Example: new PSpecimen(7, 12, "a", null, null, null, null)
   * yields toString output beginning "PSpecimen [id=7, number=12, subId=a, ".
   */
  public PSpecimen(Integer specimenId, Integer number, String subId,
      PBiologicalCollection biologicalCollection, PGroup group,
      PProviderChain providerChain, Timestamp lastModified) {

    this.id = specimenId;
    this.number = number;
    this.subId = subId;
    this.providerChain = providerChain;
    this.biologicalCollection = biologicalCollection;
    this.group = group;
    this.lastModified = lastModified;
  }

  /**
   * Appends "name=value, " for each non-null field in declaration order and skips null fields
   * entirely. latestSpecimenReplicate comes last with no separator. Nested objects are rendered
   * through their own toString, so a specimen with many linked objects prints long text.
   */
  @Override
  public String toString() {
    // Example: with only id=3 and a replicate set, the result is "PSpecimen [id=3,
    // latestSpecimenReplicate=" followed by the replicate's own text and "]".
    return "PSpecimen ["
        + (id != null ? "id=" + id + ", " : "")
        + (number != null ? "number=" + number + ", " : "")
        + (subId != null ? "subId=" + subId + ", " : "")
        + (otherIds != null ? "otherIds=" + otherIds + ", " : "")
        + (description != null ? "description=" + description + ", " : "")
        + (notes != null ? "notes=" + notes + ", " : "")
        + (cellType != null ? "cellType=" + cellType + ", " : "")
        + (tissue != null ? "tissue=" + tissue + ", " : "")
        + (extraInfo != null ? "extraInfo=" + extraInfo + ", " : "")
        + (voucher != null ? "voucher=" + voucher + ", " : "")
        + (dateReceived != null ? "dateReceived=" + dateReceived + ", " : "")
        + (processId != null ? "processId=" + processId + ", " : "")
        + (annotatedBy != null ? "annotatedBy=" + annotatedBy + ", " : "")
        + (lastModified != null ? "lastModified=" + lastModified + ", " : "")
        + (institutionCode != null ? "institutionCode=" + institutionCode + ", " : "")
        + (collectionCode != null ? "collectionCode=" + collectionCode + ", " : "")
        + (owner != null ? "owner=" + owner + ", " : "")
        + (lifeStage != null ? "lifeStage=" + lifeStage + ", " : "")
        + (sex != null ? "sex=" + sex + ", " : "")
        + (catalogNumber != null ? "catalogNumber=" + catalogNumber + ", " : "")
        + (fieldIdentifier != null ? "fieldIdentifier=" + fieldIdentifier + ", " : "")
        + (associatedSequences != null ? "associatedSequences=" + associatedSequences + ", " : "")
        + (associatedSequenceTargetsSameRegion != null ? "associatedSequenceTargetsSameRegion=" + associatedSequenceTargetsSameRegion
            + ", " : "")
        + (projectName != null ? "projectName=" + projectName + ", " : "")
        + (PPCLevel != null ? "PPCLevel=" + PPCLevel + ", " : "")
        + (humanRGLevel != null ? "humanRGLevel=" + humanRGLevel + ", " : "")
        + (animalRGLevel != null ? "animalRGLevel=" + animalRGLevel + ", " : "")
        + (restricted != null ? "restricted=" + restricted + ", " : "")
        + (restrictedNotes != null ? "restrictedNotes=" + restrictedNotes + ", " : "")
        + (host != null ? "host=" + host + ", " : "")
        + (collectionInfo != null ? "collectionInfo=" + collectionInfo + ", " : "")
        + (mixsSpecification != null ? "mixsSpecification=" + mixsSpecification + ", " : "")
        + (fungalInfo != null ? "fungalInfo=" + fungalInfo + ", " : "")
        + (identification != null ? "identification=" + identification + ", " : "")
        + (importPermit != null ? "importPermit=" + importPermit + ", " : "")
        + (mixedSpecimen != null ? "mixedSpecimen=" + mixedSpecimen + ", " : "")
        + (providerChain != null ? "providerChain=" + providerChain + ", " : "")
        + (group != null ? "group=" + group + ", " : "")
        + (biologicalCollection != null ? "biologicalCollection=" + biologicalCollection + ", "
            : "")
        + (project != null ? "project=" + project + ", " : "")
        + (latestSpecimenReplicate != null ? "latestSpecimenReplicate=" + latestSpecimenReplicate
            : "") + "]";
  }

  /**
   * Folds the 39 fields that equals compares, in the same order, as result = 31 * result +
   * fieldHash. It starts from 1 and uses 0 for a null field, and int overflow simply wraps.
   * Because each step multiplies by 31, the same value in different fields gives different hashes.
   * Example: if only restricted is Boolean.TRUE (hash 1231), restricted is 34th of 39, so the
   * result is 31^39 + 1231 * 31^5 in wrapped int arithmetic.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (PPCLevel == null ? 0 : PPCLevel.hashCode());
    result = prime * result + (animalRGLevel == null ? 0 : animalRGLevel.hashCode());
    result = prime * result + (annotatedBy == null ? 0 : annotatedBy.hashCode());
    // Boolean.hashCode gives 1231 for TRUE and 1237 for FALSE, so null (0), false and true each
    // add a different amount here.
    result = prime
        * result
        + (associatedSequenceTargetsSameRegion == null ? 0 : associatedSequenceTargetsSameRegion.hashCode());
    result = prime * result + (associatedSequences == null ? 0 : associatedSequences.hashCode());
    result = prime * result + (biologicalCollection == null ? 0 : biologicalCollection.hashCode());
    result = prime * result + (catalogNumber == null ? 0 : catalogNumber.hashCode());
    result = prime * result + (cellType == null ? 0 : cellType.hashCode());
    result = prime * result + (collectionCode == null ? 0 : collectionCode.hashCode());
    result = prime * result + (collectionInfo == null ? 0 : collectionInfo.hashCode());
    // Date.hashCode derives from the millisecond value, so two dates for the same day with
    // different stored times hash differently.
    result = prime * result + (dateReceived == null ? 0 : dateReceived.hashCode());
    result = prime * result + (description == null ? 0 : description.hashCode());
    result = prime * result + (extraInfo == null ? 0 : extraInfo.hashCode());
    result = prime * result + (fieldIdentifier == null ? 0 : fieldIdentifier.hashCode());
    result = prime * result + (fungalInfo == null ? 0 : fungalInfo.hashCode());
    result = prime * result + (group == null ? 0 : group.hashCode());
    result = prime * result + (host == null ? 0 : host.hashCode());
    result = prime * result + (humanRGLevel == null ? 0 : humanRGLevel.hashCode());
    result = prime * result + (identification == null ? 0 : identification.hashCode());
    result = prime * result + (importPermit == null ? 0 : importPermit.hashCode());
    result = prime * result + (institutionCode == null ? 0 : institutionCode.hashCode());
    result = prime * result
        + (latestSpecimenReplicate == null ? 0 : latestSpecimenReplicate.hashCode());
    result = prime * result + (lifeStage == null ? 0 : lifeStage.hashCode());
    result = prime * result + (mixedSpecimen == null ? 0 : mixedSpecimen.hashCode());
    result = prime * result + (mixsSpecification == null ? 0 : mixsSpecification.hashCode());
    result = prime * result + (notes == null ? 0 : notes.hashCode());
    result = prime * result + (number == null ? 0 : number.hashCode());
    result = prime * result + (otherIds == null ? 0 : otherIds.hashCode());
    result = prime * result + (owner == null ? 0 : owner.hashCode());
    result = prime * result + (processId == null ? 0 : processId.hashCode());
    // project and projectName are hashed as separate fields, matching the separate checks in
    // equals.
    result = prime * result + (project == null ? 0 : project.hashCode());
    result = prime * result + (projectName == null ? 0 : projectName.hashCode());
    result = prime * result + (providerChain == null ? 0 : providerChain.hashCode());
    result = prime * result + (restricted == null ? 0 : restricted.hashCode());
    result = prime * result + (restrictedNotes == null ? 0 : restrictedNotes.hashCode());
    result = prime * result + (sex == null ? 0 : sex.hashCode());
    result = prime * result + (subId == null ? 0 : subId.hashCode());
    result = prime * result + (tissue == null ? 0 : tissue.hashCode());
    result = prime * result + (voucher == null ? 0 : voucher.hashCode());
    return result;
  }

  /**
   * Returns true at once for the same reference, then rejects null and any object of another exact
   * class. Because it uses getClass, a subclass instance never equals a plain PSpecimen, which
   * keeps the relation symmetric. Fields are then compared one by one, returning false at the
   * first difference; id and lastModified are never compared. Changing any compared field through
   * a setter while the object is in a HashSet or is a HashMap key changes its hash, and lookups
   * can then miss it.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    // Cannot fail, because the class check above has already matched.
    PSpecimen other = (PSpecimen) obj;
    // Each block below follows one pattern: both null counts as a match, exactly one null counts
    // as a mismatch, and otherwise the field's own equals decides.
    if (PPCLevel == null) {
      if (other.PPCLevel != null) {
        return false;
      }
    } else if (!PPCLevel.equals(other.PPCLevel)) {
      return false;
    }
    if (animalRGLevel == null) {
      if (other.animalRGLevel != null) {
        return false;
      }
    } else if (!animalRGLevel.equals(other.animalRGLevel)) {
      return false;
    }
    if (annotatedBy == null) {
      if (other.annotatedBy != null) {
        return false;
      }
    } else if (!annotatedBy.equals(other.annotatedBy)) {
      return false;
    }
    if (associatedSequenceTargetsSameRegion == null) {
      if (other.associatedSequenceTargetsSameRegion != null) {
        return false;
      }
    } else if (!associatedSequenceTargetsSameRegion.equals(other.associatedSequenceTargetsSameRegion)) {
      return false;
    }
    if (associatedSequences == null) {
      if (other.associatedSequences != null) {
        return false;
      }
    } else if (!associatedSequences.equals(other.associatedSequences)) {
      return false;
    }
    // Delegates to the linked object's equals, so two specimens pointing at distinct but equal
    // collection objects still match.
    if (biologicalCollection == null) {
      if (other.biologicalCollection != null) {
        return false;
      }
    } else if (!biologicalCollection.equals(other.biologicalCollection)) {
      return false;
    }
    if (catalogNumber == null) {
      if (other.catalogNumber != null) {
        return false;
      }
    } else if (!catalogNumber.equals(other.catalogNumber)) {
      return false;
    }
    if (cellType == null) {
      if (other.cellType != null) {
        return false;
      }
    } else if (!cellType.equals(other.cellType)) {
      return false;
    }
    if (collectionCode == null) {
      if (other.collectionCode != null) {
        return false;
      }
    } else if (!collectionCode.equals(other.collectionCode)) {
      return false;
    }
    if (collectionInfo == null) {
      if (other.collectionInfo != null) {
        return false;
      }
    } else if (!collectionInfo.equals(other.collectionInfo)) {
      return false;
    }
    // java.sql.Date equality compares the underlying millisecond value, not just the calendar day.
    if (dateReceived == null) {
      if (other.dateReceived != null) {
        return false;
      }
    } else if (!dateReceived.equals(other.dateReceived)) {
      return false;
    }
    if (description == null) {
      if (other.description != null) {
        return false;
      }
    } else if (!description.equals(other.description)) {
      return false;
    }
    if (extraInfo == null) {
      if (other.extraInfo != null) {
        return false;
      }
    } else if (!extraInfo.equals(other.extraInfo)) {
      return false;
    }
    if (fieldIdentifier == null) {
      if (other.fieldIdentifier != null) {
        return false;
      }
    } else if (!fieldIdentifier.equals(other.fieldIdentifier)) {
      return false;
    }
    if (fungalInfo == null) {
      if (other.fungalInfo != null) {
        return false;
      }
    } else if (!fungalInfo.equals(other.fungalInfo)) {
      return false;
    }
    if (group == null) {
      if (other.group != null) {
        return false;
      }
    } else if (!group.equals(other.group)) {
      return false;
    }
    if (host == null) {
      if (other.host != null) {
        return false;
      }
    } else if (!host.equals(other.host)) {
      return false;
    }
    if (humanRGLevel == null) {
      if (other.humanRGLevel != null) {
        return false;
      }
    } else if (!humanRGLevel.equals(other.humanRGLevel)) {
      return false;
    }
    if (identification == null) {
      if (other.identification != null) {
        return false;
      }
    } else if (!identification.equals(other.identification)) {
      return false;
    }
    if (importPermit == null) {
      if (other.importPermit != null) {
        return false;
      }
    } else if (!importPermit.equals(other.importPermit)) {
      return false;
    }
    if (institutionCode == null) {
      if (other.institutionCode != null) {
        return false;
      }
    } else if (!institutionCode.equals(other.institutionCode)) {
      return false;
    }
    // Two specimens with identical data but different latest replicates compare unequal.
    if (latestSpecimenReplicate == null) {
      if (other.latestSpecimenReplicate != null) {
        return false;
      }
    } else if (!latestSpecimenReplicate.equals(other.latestSpecimenReplicate)) {
      return false;
    }
    if (lifeStage == null) {
      if (other.lifeStage != null) {
        return false;
      }
    } else if (!lifeStage.equals(other.lifeStage)) {
      return false;
    }
    if (mixedSpecimen == null) {
      if (other.mixedSpecimen != null) {
        return false;
      }
    } else if (!mixedSpecimen.equals(other.mixedSpecimen)) {
      return false;
    }
    if (mixsSpecification == null) {
      if (other.mixsSpecification != null) {
        return false;
      }
    } else if (!mixsSpecification.equals(other.mixsSpecification)) {
      return false;
    }
    if (notes == null) {
      if (other.notes != null) {
        return false;
      }
    } else if (!notes.equals(other.notes)) {
      return false;
    }
    if (number == null) {
      if (other.number != null) {
        return false;
      }
    } else if (!number.equals(other.number)) {
      return false;
    }
    if (otherIds == null) {
      if (other.otherIds != null) {
        return false;
      }
    } else if (!otherIds.equals(other.otherIds)) {
      return false;
    }
    if (owner == null) {
      if (other.owner != null) {
        return false;
      }
    } else if (!owner.equals(other.owner)) {
      return false;
    }
    if (processId == null) {
      if (other.processId != null) {
        return false;
      }
    } else if (!processId.equals(other.processId)) {
      return false;
    }
    // project and projectName are checked independently, so matching one does not make up for a
    // difference in the other.
    if (project == null) {
      if (other.project != null) {
        return false;
      }
    } else if (!project.equals(other.project)) {
      return false;
    }
    if (projectName == null) {
      if (other.projectName != null) {
        return false;
      }
    } else if (!projectName.equals(other.projectName)) {
      return false;
    }
    if (providerChain == null) {
      if (other.providerChain != null) {
        return false;
      }
    } else if (!providerChain.equals(other.providerChain)) {
      return false;
    }
    if (restricted == null) {
      if (other.restricted != null) {
        return false;
      }
    } else if (!restricted.equals(other.restricted)) {
      return false;
    }
    if (restrictedNotes == null) {
      if (other.restrictedNotes != null) {
        return false;
      }
    } else if (!restrictedNotes.equals(other.restrictedNotes)) {
      return false;
    }
    if (sex == null) {
      if (other.sex != null) {
        return false;
      }
    } else if (!sex.equals(other.sex)) {
      return false;
    }
    if (subId == null) {
      if (other.subId != null) {
        return false;
      }
    } else if (!subId.equals(other.subId)) {
      return false;
    }
    if (tissue == null) {
      if (other.tissue != null) {
        return false;
      }
    } else if (!tissue.equals(other.tissue)) {
      return false;
    }
    if (voucher == null) {
      if (other.voucher != null) {
        return false;
      }
    } else if (!voucher.equals(other.voucher)) {
      return false;
    }
    // Reached only when all 39 compared fields match.
    return true;
  }

  /** Full constructor. */
  public PSpecimen(Integer specimenId, Integer number, String subId, String otherIds,
      String description, String notes, String annotatedBy, String tissue, String cellType,
      Date dateReceived, PGroup group, PProviderChain providerChain,
      PIdentification identification, PCollectionInfo collectionInfo,
      PFungalInfo fungalInfo, PHost host, PImportPermit importPermit,
      PMixedSpecimen mixedSpecimen, String extraInfo, String voucher, String processId,
      PBiologicalCollection biologicalCollection,
      Timestamp lastModified, String institutionCode, String collectionCode, String owner,
      String lifeStage, String sex, String catalogNumber, String fieldIdentifier,
      String associatedSequences, Boolean associatedSequenceTargetsSameRegion, String projectName,
      String projectTag, PMixsSpecification mixsSpecification, String PPCLevel, String humanRGLevel,
      String animalRGLevel, Boolean restricted, String restrictedNotes) {

    // Parameter order differs from field order (for example tissue comes before cellType, and
    // group and providerChain sit in the middle), so positional calls must follow this signature
    // exactly. The specimenId argument fills the id field.
    this.id = specimenId;
    this.number = number;
    this.subId = subId;
    this.otherIds = otherIds;

    this.group = group;
    this.providerChain = providerChain;

    this.description = description;
    this.dateReceived = dateReceived;
    this.annotatedBy = annotatedBy;
    this.collectionInfo = collectionInfo;
    this.fungalInfo = fungalInfo;
    this.host = host;
    this.identification = identification;
    this.notes = notes;
    this.cellType = cellType;
    this.tissue = tissue;
    this.importPermit = importPermit;
    this.mixedSpecimen = mixedSpecimen;
    this.extraInfo = extraInfo;
    this.voucher = voucher;
    this.processId = processId;

    this.biologicalCollection = biologicalCollection;
    this.lastModified = lastModified;
    this.institutionCode = institutionCode;
    this.collectionCode = collectionCode;
    this.owner = owner;
    this.lifeStage = lifeStage;
    this.sex = sex;
    this.catalogNumber = catalogNumber;
    this.fieldIdentifier = fieldIdentifier;
    this.associatedSequences = associatedSequences;
    this.associatedSequenceTargetsSameRegion = associatedSequenceTargetsSameRegion;
    this.projectName = projectName;
    // The projectTag argument is stored in project, not in projectName.
    this.project = projectTag;
    this.mixsSpecification = mixsSpecification;
    this.PPCLevel = PPCLevel;
    this.humanRGLevel = humanRGLevel;
    this.animalRGLevel = animalRGLevel;
    this.restricted = restricted;
    this.restrictedNotes = restrictedNotes;
  }

  public Date getDateReceived() {
    return dateReceived;
  }

  /**
   * Stores the caller's Date object itself, so later changes to that object show through this
   * specimen.
   */
  public void setDateReceived(Date dateReceived) {
    this.dateReceived = dateReceived;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * May return null, since the field is an Integer with no default. Unboxing the result into an
   * int throws NullPointerException when it is unset.
   */
  public Integer getNumber() {
    return number;
  }

  public void setNumber(Integer number) {
    this.number = number;
  }

  public String getSubId() {
    return subId;
  }

  public void setSubId(String subId) {
    this.subId = subId;
  }

  public String getOtherIds() {
    return otherIds;
  }

  public void setOtherIds(String otherIds) {
    this.otherIds = otherIds;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public String getAnnotatedBy() {
    return annotatedBy;
  }

  public void setAnnotatedBy(String annotatedBy) {
    this.annotatedBy = annotatedBy;
  }

  public String getCellType() {
    return cellType;
  }

  public void setCellType(String cellType) {
    this.cellType = cellType;
  }

  public String getTissue() {
    return tissue;
  }

  public void setTissue(String tissue) {
    this.tissue = tissue;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public String getVoucher() {
    return voucher;
  }

  public void setVoucher(String voucher) {
    this.voucher = voucher;
  }

  public String getProcessId() {
    return processId;
  }

  public void setProcessId(String processId) {
    this.processId = processId;
  }

  public PProviderChain getProviderChain() {
    return providerChain;
  }

  public void setProviderChain(PProviderChain providerChain) {
    this.providerChain = providerChain;
  }

  /**
   * Has the same effect as setProviderChain. Despite the parameter name, it takes the chain
   * object, not an identifier.
   */
  @Deprecated
  public void setProviderChainId(PProviderChain providerChainId) {
    this.providerChain = providerChainId;
  }

  /**
   * Overrides an interface method. Because id is not part of equals, changing it leaves equality
   * and the hash unchanged.
   */
  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  @Override
  public Integer getId() {
    return id;
  }

  public PGroup getGroup() {
    return group;
  }

  /**
   * The group takes part in equals and hashCode through its own equals, so replacing it changes
   * the specimen's hash.
   */
  public void setGroup(PGroup group) {
    this.group = group;
  }

  public PCollectionInfo getCollectionInfo() {
    return collectionInfo;
  }

  public void setCollectionInfo(PCollectionInfo collectionInfo) {
    this.collectionInfo = collectionInfo;
  }

  public PMixsSpecification getMixsSpecification() {
    return mixsSpecification;
  }

  public void setMixsSpecification(PMixsSpecification mixsSpecification) {
    this.mixsSpecification = mixsSpecification;
  }

  public PFungalInfo getFungalInfo() {
    return fungalInfo;
  }

  public void setFungalInfo(PFungalInfo fungalInfo) {
    this.fungalInfo = fungalInfo;
  }

  public PHost getHost() {
    return host;
  }

  public void setHost(PHost host) {
    this.host = host;
  }

  public PIdentification getIdentification() {
    return identification;
  }

  public void setIdentification(PIdentification identification) {
    this.identification = identification;
  }

  public PImportPermit getImportPermit() {
    return importPermit;
  }

  public void setImportPermit(PImportPermit importPermit) {
    this.importPermit = importPermit;
  }

  public PMixedSpecimen getMixedSpecimen() {
    return mixedSpecimen;
  }

  public void setMixedSpecimen(PMixedSpecimen mixedSpecimen) {
    this.mixedSpecimen = mixedSpecimen;
  }

  public PBiologicalCollection getBiologicalCollection() {
    return biologicalCollection;
  }

  public void setBiologicalCollection(PBiologicalCollection biologicalCollection) {
    this.biologicalCollection = biologicalCollection;
  }

  @Override
  public Timestamp getLastModified() {
    return lastModified;
  }

  /**
   * Overrides an interface method. Changing the timestamp leaves equals and hashCode unchanged,
   * since lastModified is excluded from both.
   */
  @Override
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  public String getInstitutionCode() {
    return institutionCode;
  }

  public void setInstitutionCode(String institutionCode) {
    this.institutionCode = institutionCode;
  }

  public String getCollectionCode() {
    return collectionCode;
  }

  public void setCollectionCode(String collectionCode) {
    this.collectionCode = collectionCode;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getLifeStage() {
    return lifeStage;
  }

  public void setLifeStage(String lifeStage) {
    this.lifeStage = lifeStage;
  }

  public String getSex() {
    return sex;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  public String getCatalogNumber() {
    return catalogNumber;
  }

  public void setCatalogNumber(String catalogNumber) {
    this.catalogNumber = catalogNumber;
  }

  public String getFieldIdentifier() {
    return fieldIdentifier;
  }

  public void setFieldIdentifier(String fieldIdentifier) {
    this.fieldIdentifier = fieldIdentifier;
  }

  public String getAssociatedSequences() {
    return associatedSequences;
  }

  public void setAssociatedSequences(String associatedSequences) {
    this.associatedSequences = associatedSequences;
  }

  /**
   * Returns the wrapper, which may be null. Unboxing it into a boolean at a call site throws
   * NullPointerException when it is unset.
   */
  public Boolean getAssociatedSequenceTargetsSameRegion() {
    return associatedSequenceTargetsSameRegion;
  }

  public void setAssociatedSequenceTargetsSameRegion(Boolean associatedSequenceTargetsSameRegion) {
    this.associatedSequenceTargetsSameRegion = associatedSequenceTargetsSameRegion;
  }

  public String getProjectName() {
    return projectName;
  }

  /**
   * Writes projectName, not project, even though its parameter is named project.
   */
  public void setProjectName(String project) {
    this.projectName = project;
  }

  public String getProject() {
    return project;
  }

  public void setProject(String project) {
    this.project = project;
  }

  public PSpecimenReplicate getLatestSpecimenReplicate() {
    return latestSpecimenReplicate;
  }

  /**
   * The only way to set this field. It changes equals and hashCode results, since the replicate is
   * among the compared fields.
   */
  public void setLatestSpecimenReplicate(PSpecimenReplicate latestSpecimenReplicate) {
    this.latestSpecimenReplicate = latestSpecimenReplicate;
  }

  public String getPPCLevel() {
    return PPCLevel;
  }

  public void setPPCLevel(String PPCLevel) {
    this.PPCLevel = PPCLevel;
  }

  public String getHumanRGLevel() {
    return humanRGLevel;
  }

  public void setHumanRGLevel(String humanRGLevel) {
    this.humanRGLevel = humanRGLevel;
  }

  public String getAnimalRGLevel() {
    return animalRGLevel;
  }

  public void setAnimalRGLevel(String animalRGLevel) {
    this.animalRGLevel = animalRGLevel;
  }

  public Boolean getRestricted() {
    return restricted;
  }

  /**
   * null, TRUE and FALSE are three distinct states for equals and hashCode, so clearing the flag
   * to null is not the same as setting FALSE.
   */
  public void setRestricted(Boolean restricted) {
    this.restricted = restricted;
  }

  public String getRestrictedNotes() {
    return restrictedNotes;
  }

  public void setRestrictedNotes(String restrictedNotes) {
    this.restrictedNotes = restrictedNotes;
  }

}
