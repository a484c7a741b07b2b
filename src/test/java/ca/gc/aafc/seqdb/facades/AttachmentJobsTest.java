package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.Protocol.ProtocolType;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.presentation.PEntityAttach;
import ca.gc.aafc.seqdb.presentation.PImportPermit;
import ca.gc.aafc.seqdb.presentation.PImportPermitAttach;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimen;
import ca.gc.aafc.seqdb.presentation.PMixedSpecimenAttach;
import ca.gc.aafc.seqdb.presentation.PProtocol;
import ca.gc.aafc.seqdb.presentation.PProtocolAttach;
import ca.gc.aafc.seqdb.presentation.PSample;
import ca.gc.aafc.seqdb.presentation.PSampleAttach;
import ca.gc.aafc.seqdb.presentation.PSpecimen;
import ca.gc.aafc.seqdb.presentation.PSpecimenAttach;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AttachmentJobsTest extends SpecimenFacadeTestBase {

  @TempDir
  Path storage;

  private File photo;

  @BeforeEach
  void storageFolderAndPhoto() throws IOException {
    new GeneralUtils().setInjectedLocalPath(storage.toString());
    photo = storage.resolve("upload.png").toFile();
    ImageIO.write(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
  }

  /** The stored copy of an attachment, which must exist. */
  private File stored(String folder, PEntityAttach<?> a) {
    File f = storage.resolve(folder).resolve(a.getFileName()).toFile();
    assertTrue(f.exists(), f.getPath());
    assertEquals(Arrays.asList(200, 50), Arrays.asList(a.getWidth(), a.getHeight()));
    return f;
  }

  private static <A extends PEntityAttach<?>> A only(List<A> attachments) {
    assertEquals(1, attachments.size());
    return attachments.get(0);
  }

  private static Timestamp now() {
    return new Timestamp(System.currentTimeMillis());
  }

  @Test
  void sp18AttachFilesToSpecimensSamplesMixedSpecimensPermitsAndProtocols()
      throws IOException, FilterException {
    PSpecimen s = facade.addSpecimen(withParts(18, null));
    facade.addSpecimenAttach(new PSpecimenAttach(null, s, now(), "", "leaf.png", null, "png",
        "front", null, null), photo);
    PSpecimenAttach sa = only(facade.getSpecimenAttachsBySpecimenId(s.getId()));
    assertEquals("leaf.png", sa.getFileTitle());
    File file = stored("specimenfiles", sa);
    assertEquals(1, facade.getSpecimenAttachCountBySpecimenIds(Arrays.asList(s.getId()), true));
    assertEquals(sa.getAttachId(), facade.getSpecimenAttachsBySpecimenIds(
        Arrays.asList(s.getId()), true, 0, 5, "fileTitle", 1).get(0).getAttachId());
    sa.setFileTitle("Leaf");
    facade.updateSpecimenAttach(sa);
    assertEquals("Leaf", facade.getPSpecimenAttachById(sa.getAttachId()).getFileTitle());
    facade.deleteSpecimenAttach(sa.getAttachId());
    assertFalse(file.exists());
    assertNull(facade.getPSpecimenAttachById(sa.getAttachId()));

    PSample sample = facade.addSample(beanAt(PSample.class, 1, "S18", 3, "A", 30, group));
    facade.addSampleAttach(new PSampleAttach(null, sample, now(), "Gel", "gel.png", null, "png",
        null, null, null), photo);
    PSampleAttach ga = only(facade.getSampleAttachsBySampleId(sample.getId()));
    file = stored("samplefiles", ga);
    ga.setFileTitle("Gel 2");
    facade.updateSampleAttach(ga);
    assertEquals("Gel 2", facade.getPSampleAttachById(ga.getAttachId()).getFileTitle());
    facade.deleteSampleAttach(ga.getAttachId());
    assertFalse(file.exists());

    PMixedSpecimen m = facade.addMixedSpecimen(mixed("18"));
    facade.addMixedSpecimenAttach(new PMixedSpecimenAttach(null, m, now(), "Soil", "soil.png",
        null, "png", null, null, null), photo);
    PMixedSpecimenAttach ma = only(facade.getMixedSpecimenAttachsByMixedSpecimenId(m.getId()));
    file = stored("mixedSpecimenfiles", ma);
    assertEquals(1, facade.getMixedSpecimenAttachCountByMixedSpecimenIds(
        Arrays.asList(m.getId()), true));
    assertEquals(1, facade.getMixedSpecimenAttachsByMixedSpecimenIds(Arrays.asList(m.getId()),
        false, 0, 5, null, 0).size());
    ma.setFileTitle("Soil 2");
    facade.updateMixedSpecimenAttach(ma);
    assertEquals("Soil 2",
        facade.getPMixedSpecimenAttach(m.getId(), ma.getAttachId()).getFileTitle());
    facade.deleteMixedSpecimenAttach(ma.getAttachId());
    assertFalse(file.exists());

    PImportPermit permit = facade.addImportPermit(
        new PImportPermit(null, "P-18", "Canada", group, null));
    facade.addImportPermitAttach(new PImportPermitAttach(null, permit, now(), "Scan",
        "permit.png", null, "png", null, null, null), photo);
    PImportPermitAttach pa = only(facade.getImportPermitAttachsByImportPermitId(permit.getId()));
    file = stored("importpermitfiles", pa);
    pa.setFileTitle("Scan 2");
    facade.updateImportPermitAttach(pa);
    assertEquals("Scan 2", facade.getPImportPermitAttachById(pa.getAttachId()).getFileTitle());
    facade.deleteImportPermitAttach(pa.getAttachId());
    assertFalse(file.exists());

    PProtocol p = new PProtocol();
    p.setName("CTAB");
    p.setType(ProtocolType.DNA_EXTRACTION);
    p.setGroup(group);
    p = facade.addProtocol(p);
    facade.addProtocolAttach(new PProtocolAttach(null, p, now(), "Steps", "steps.png", null,
        "png", null, null, null), photo);
    PProtocolAttach ra = only(facade.getProtocolAttachsByProtocolId(p.getId()));
    file = stored("protocolfiles", ra);
    ra.setFileTitle("Steps 2");
    facade.updateProtocolAttach(ra);
    assertEquals("Steps 2", facade.getPProtocolAttach(p.getId(), ra.getAttachId()).getFileTitle());
    facade.deleteProtocolAttach(ra.getAttachId());
    assertFalse(file.exists());
  }
}
