/*
 * Works the shared BodySegmentationHelper singleton through its sequence: clear results, parse
 * rule JSON, copy the parsed rule onto a template, then preprocess one photo. Because the helper
 * is shared, clearResults comes first so outputs left by another test cannot reach the final
 * emptiness checks.
 */
package com.lorlavia.mobile.project.bodysegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/**
 * The cut-out rule of a template, as the template preview and the template editor use it: the
 * template's rule JSON marks it as multi-body segmentation and gives the photo count; the photos
 * are then cut out through the engine (its stand-in finds no body, so nothing is cropped).
 */
@RunWith(RobolectricTestRunner.class)
public class BodySegmentationJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void templateRuleDrivesTheCutOut() throws Exception {
        BodySegmentationHelper helper = BodySegmentationHelper.getInstance();
        helper.clearResults();
        helper.parseTemplateRule("{\"type\":\"single\",\"rule\":{\"cropMode\":1,\"imageNumber\":2}}");
        // A type other than multi_body_segmentation leaves the helper in single mode, even with a
        // rule object present.
        assertFalse(helper.isMultiBodySegmentation());
        helper.parseTemplateRule("{\"type\":\"multi_body_segmentation\",\"rule\":{\"cropMode\":1,\"imageNumber\":3,"
                + "\"targetWidth\":720,\"targetHeight\":1280}}");
        // An empty rule keeps the one parsed before.
        helper.parseTemplateRule("");
        assertTrue(helper.isMultiBodySegmentation());

        VidTemplate template = new VidTemplate();
        // applyToTemplate copies the parsed state: the multi-body flag becomes isBodySegment, and
        // imageNumber 3 becomes the template's image length.
        helper.applyToTemplate(template);
        assertTrue(template.isBodySegment());
        assertEquals(3, template.getTemplateImgLength());

        // An empty file is enough: it exists at a real path, and nothing is cut from it, so both
        // output lists stay empty.
        File photo = tmp.newFile("me.jpg");
        helper.preprocessImages(Collections.singletonList(photo.getAbsolutePath()));
        assertTrue(helper.getOutputPaths().isEmpty());
        assertTrue(helper.getMaskOutputPaths().isEmpty());
    }
}
