package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Feature;
import ca.gc.aafc.seqdb.entities.FeatureLocation;
import ca.gc.aafc.seqdb.interfaces.FeatureManagementI;
import ca.gc.aafc.seqdb.presentation.PFeature;
import ca.gc.aafc.seqdb.presentation.PRegion;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;

/**
 * Manages sequence features. Adding, listing and removing the features of a sequence is done by
 * SequenceManager; this class converts them.
 */
public class FeatureManager extends SequenceDBManager implements FeatureManagementI {

  public FeatureManager() {
    this(true);
  }

  public FeatureManager(boolean init) {
    if (init) {
      setSessionFactory(createOrGetTestSessionFactory());
    }
  }

  @Override
  public void setSessionFactory(SessionFactory SF) {
    // This sets the factory directly. This manager keeps no home object.
    this.fact = SF;
  }

  /**
   * One PFeature per location of the feature, each carrying the feature's id and name. A feature
   * without locations gives one PFeature without location fields; a null feature gives an empty
   * list. The sequence is left out (null), as in SequenceManager.addSequenceFeature.
   */
  public static List<PFeature> pFeaturesFactory(Feature feature) {
    List<PFeature> features = new ArrayList<PFeature>();
    if (feature == null) {
      return features;
    }
    // The region is converted once, and the same view is shared by every PFeature of this feature.
    PRegion featureType = RegionManager.shallowPRegionFactory(feature.getRegion());
    // A feature without locations still gives one PFeature, so it is never dropped from a list.
    if (feature.getFeatureLocations().isEmpty()) {
      features.add(new PFeature(feature.getFeatureId(), feature.getName(), null,
          feature.getFeatureDefault(), null, null, null, null, null, null, featureType, null, null,
          feature.getLastModified()));
    }
    // Three locations give three PFeatures with the same feature id and name, told apart by their
    // location id.
    for (FeatureLocation location : feature.getFeatureLocations()) {
      features.add(new PFeature(feature.getFeatureId(), feature.getName(), null,
          feature.getFeatureDefault(), null, location.getStart(), location.getEnd(),
          location.getStrand(), location.getFrame(), location.getFeatureSequence(), featureType,
          location.getFeatureLocationId(), null, feature.getLastModified()));
    }
    return features;
  }

  @Override
  protected Class<Feature> getBaseClass() {
    return Feature.class;
  }
}
