/*
 * Runs the same upload, list, resize, retitle and delete checks against the attachment methods the
 * facade offers for specimens, samples, mixed specimens, import permits and protocols. The generic
 * helper takes each owner's operations as lambdas and method references, so one sequence of
 * assertions covers all five. The test points local file storage at a JUnit temporary directory,
 * writes a PNG there, and expects each owner's stored copy in its own subfolder of that directory.
 * The facade, group and owner builders come from SpecimenFacadeTestBase.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.Protocol.ProtocolType;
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
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AttachmentJobsTest extends SpecimenFacadeTestBase {

  /**
   * Needed because the upload lambdas call facade methods that may throw IOException, which
   * Runnable cannot declare.
   */
  interface Upload {
    void run() throws IOException;
  }

  /**
   * JUnit fills this with a fresh empty directory for the test; it holds both the source picture
   * and the attachment storage root.
   */
  @TempDir
  Path storage;

  /**
   * Uploads a 400 x 100 picture, finds it listed, stored and sized to fit 200 pixels, retitles
   * it, and deletes file and row.
   */
  private <A extends PEntityAttach<?>> void attach(String folder, Upload upload,
      Supplier<List<A>> list, Consumer<A> update, IntFunction<A> get, IntConsumer delete)
      throws IOException {
    // Rewrites upload.png on every call; the photo File in the test points at this same path, so
    // each upload sends a freshly written 400 x 100 picture.
    ImageIO.write(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB), "png",
        storage.resolve("upload.png").toFile());
    upload.run();
    List<A> attachments = list.get();
    // Exactly one is expected, which holds because every call uses a newly created owner with no
    // attachments yet.
    assertEquals(1, attachments.size());
    A a = attachments.get(0);
    // Shrinking to fit 200 keeps the aspect ratio: 400 / 200 = 2, so the height becomes 100 / 2 =
    // 50.
    assertEquals(Arrays.asList(200, 50), Arrays.asList(a.getWidth(), a.getHeight()));
    // The stored name is read back from the listed row, because the facade chooses it; the
    // subfolder differs per owner kind.
    File stored = storage.resolve(folder).resolve(a.getFileName()).toFile();
    assertTrue(stored.exists());
    a.setFileTitle("edited");
    update.accept(a);
    // Reading back by id checks that the new title was written, not only set on the local object.
    assertEquals("edited", get.apply(a.getAttachId()).getFileTitle());
    delete.accept(a.getAttachId());
    // Deleting must remove the stored file as well as the row.
    assertFalse(stored.exists());
  }

  @Test
  void sp18AttachFilesToSpecimensSamplesMixedSpecimensPermitsAndProtocols() throws IOException {
    // Without this the facade would store files outside the temporary directory, and the existence
    // checks in attach would look in the wrong place.
    new GeneralUtils().setInjectedLocalPath(storage.toString());
    File photo = storage.resolve("upload.png").toFile();
    PSpecimen s = facade.addSpecimen(withParts(18, null));
    attach("specimenfiles", () -> facade.addSpecimenAttach(new PSpecimenAttach(null, s, null,
        "", "leaf.png", null, "png", null, null, null), photo),
        () -> facade.getSpecimenAttachsBySpecimenId(s.getId()), facade::updateSpecimenAttach,
        facade::getPSpecimenAttachById, facade::deleteSpecimenAttach);
    // A second upload after the helper's delete, again with an empty string before the file name;
    // the test expects the listed title to fall back to "leaf.png".
    facade.addSpecimenAttach(new PSpecimenAttach(null, s, null, "", "leaf.png", null, "png",
        null, null, null), photo);
    assertEquals("leaf.png", facade.getSpecimenAttachsBySpecimenId(s.getId()).get(0)
        .getFileTitle());
    // Only this second attachment remains, because attach deleted the first one.
    assertEquals(1, facade.getSpecimenAttachCountBySpecimenIds(Arrays.asList(s.getId()), true));

    PSample sample = facade.addSample(bean(PSample.class, 1, "S18", 3, "A", 30, group));
    attach("samplefiles", () -> facade.addSampleAttach(new PSampleAttach(null, sample, null,
        "Gel", "gel.png", null, "png", null, null, null), photo),
        () -> facade.getSampleAttachsBySampleId(sample.getId()), facade::updateSampleAttach,
        facade::getPSampleAttachById, facade::deleteSampleAttach);

    PMixedSpecimen m = facade.addMixedSpecimen(mixed("18"));
    // The mixed specimen getter needs the owner id as well, so a lambda adapts it to the
    // IntFunction that attach expects.
    attach("mixedSpecimenfiles", () -> facade.addMixedSpecimenAttach(new PMixedSpecimenAttach(
        null, m, null, "Soil", "soil.png", null, "png", null, null, null), photo),
        () -> facade.getMixedSpecimenAttachsByMixedSpecimenId(m.getId()),
        facade::updateMixedSpecimenAttach,
        id -> facade.getPMixedSpecimenAttach(m.getId(), id), facade::deleteMixedSpecimenAttach);

    PImportPermit permit = facade.addImportPermit(
        new PImportPermit(null, "P-18", "Canada", group, null));
    attach("importpermitfiles", () -> facade.addImportPermitAttach(new PImportPermitAttach(null,
        permit, null, "Scan", "permit.png", null, "png", null, null, null), photo),
        () -> facade.getImportPermitAttachsByImportPermitId(permit.getId()),
        facade::updateImportPermitAttach, facade::getPImportPermitAttachById,
        facade::deleteImportPermitAttach);

    PProtocol p = protocol("CTAB", ProtocolType.DNA_EXTRACTION);
    // As for mixed specimens, the protocol getter takes the owner id, so a lambda adapts it.
    attach("protocolfiles", () -> facade.addProtocolAttach(new PProtocolAttach(null, p, null,
        "Steps", "steps.png", null, "png", null, null, null), photo),
        () -> facade.getProtocolAttachsByProtocolId(p.getId()), facade::updateProtocolAttach,
        id -> facade.getPProtocolAttach(p.getId(), id), facade::deleteProtocolAttach);
  }
}
