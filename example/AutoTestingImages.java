/*
 * Draws a specimen passport data page and saves it as passport.png in the folder named by the
 * first argument, creating the folder if needed. One Graphics2D draws everything in order: a pale
 * background, an optional portrait, bold header text and two monospaced lines at the bottom. The
 * PNG is written only after the graphics are disposed.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The example host app's autoTesting assets: a made-up TD3 passport page drawn into
 * images/DEF_MRZ/tester/front, which the build packs with the app's assets.
 * Run by the build: java example/AutoTestingImages.java OUTPUT_FOLDER
 */
public class AutoTestingImages {

    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]);
        folder.mkdirs();
        // A 1250 x 880 page; ExampleRun.scene later scales it to 960 wide and 675 high.
        BufferedImage page = new BufferedImage(1250, 880, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(250, 250, 245));
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        // The portrait is optional: when this sample image is absent the page just has no photo.
        File face = new File("/usr/lib/python3/dist-packages/skimage/data/astronaut.png");
        if (face.exists()) {
            // Scales the source rectangle 110,0 to 340,300 (230 x 300) into the page rectangle
            // 40,120 to 370,520 (330 x 400).
            g.drawImage(ImageIO.read(face), 40, 120, 370, 520, 110, 0, 340, 300, null);
        }
        g.setColor(Color.BLACK);
        // Fonts come from files; a missing font file makes createFont throw, and main ends before
        // any PNG is written.
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf")).deriveFont(34f));
        g.drawString("PASSPORT", 420, 90);
        g.drawString("Surname: HADDAD", 420, 141);
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf")).deriveFont(44f));
        // The two bottom lines use a monospaced font so every character has the same width, and
        // they sit 52 pixels apart.
        g.drawString("P<GBRHADDAD<<OMAR<SAMIR<<<<<<<<<<<<<<<<<<<<<", 40, 740);
        g.drawString("X123456785GBR8504124M3209158<<<<<<<<<<<<<<04", 40, 792);
        g.dispose();
        ImageIO.write(page, "png", new File(folder, "passport.png"));
    }
}
