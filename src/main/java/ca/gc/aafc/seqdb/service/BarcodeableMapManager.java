package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.BarcodeableMap;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.interfaces.BarcodeableMapManagementI;
import ca.gc.aafc.seqdb.presentation.PBarcodeableMap;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * Manager for the barcodeable maps, the label field map files of the barcodeable entities.
 */
public class BarcodeableMapManager extends SequenceDBManager implements BarcodeableMapManagementI {

    private EntityHome<BarcodeableMap> barcodeableMapHome;

    public BarcodeableMapManager() {
        this(true);
    }

    public BarcodeableMapManager(boolean init) {
        if (init) {
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory SF) {
        // Assigned before the home is built, because the home is handed fact.
        this.fact = SF;
        barcodeableMapHome = new EntityHome<BarcodeableMap>(new BarcodeableMap());
        barcodeableMapHome.setSessionFactory(fact);
    }

    /**
     * Converts a BarcodeableMap into a PBarcodeableMap.
     *
     * @param barcodeableMap the entity, may be null
     * @return the presentation object, empty if barcodeableMap is null
     */
    public static PBarcodeableMap pBarcodeableMapFactory(BarcodeableMap barcodeableMap) {
        if (barcodeableMap == null) {
            // Never returns null. A missing entity gives an object from the no-argument
            // constructor.
            return new PBarcodeableMap();
        }
        return new PBarcodeableMap(barcodeableMap.getBarcodeableMapId(),
                barcodeableMap.getBarcodeableMapName(), barcodeableMap.getBarcodeableEntity(),
                barcodeableMap.getMapFile(), barcodeableMap.getLastModified());
    }

    /**
     * @param barcodeableEntity an entity key of BarcodeFactory.printableEntities
     * @return the map of that entity (the first one if several), or null if it has none
     */
    @Override
    public PBarcodeableMap getBarcodeableMapByBarcodeableEntity(String barcodeableEntity) {
        List<BarcodeableMap> maps = barcodeableMapHome.createCriteria()
                .add(Restrictions.eq("barcodeableEntity", barcodeableEntity)).list();
        // Checked here because the factory would turn a missing map into an object instead of
        // null.
        if (maps.isEmpty()) {
            return null;
        }
        // The query sets no order, so when several maps share the entity key, which one comes
        // first is not fixed.
        return pBarcodeableMapFactory(maps.get(0));
    }

    @Override
    protected Class getBaseClass() {
        return BarcodeableMap.class;
    }
}
