/*
 * Checks the editor's parallax layer: the scroll ratios and percentage text derived from its
 * anchors, where drawLayer puts the layer image for a given view centre, and that writeToFile
 * output reads back to identical text in the editor and is accepted by the game's reader. The
 * layer image is built so that each pixel's red and green equal its x and y, so any pixel read
 * from a drawing names the layer point drawn there.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import game.CustomImageDataII;
import game.IntRect;
import game.ParallaxLayerData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditorParallaxLayerDataTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RoomEditorPanel editor = new RoomEditorPanel(null);

	/**
	 * A 200x100 layer whose pixel (x, y) has the colour (x, y, 7); anchors as the canvas stores
	 * them: layer (50, 40), horizontal 150, vertical 90; room (300, 200), horizontal 500, vertical 300.
	 */
	private EditorParallaxLayerData makeLayer() throws Exception {
		BufferedImage picture = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 100; y++)
				picture.setRGB(x, y, new Color(x, y, 7).getRGB());
		File file = folder.newFile("layer.png");
		ImageIO.write(picture, "png", file);
		NewParallaxLayerSetupWizard.IconSelector icon = new NewParallaxLayerSetupWizard.IconSelector(18, editor);
		// The trailing 5, 3, 2 are passed again to readFromFile below, so the layer read back can
		// match this one.
		EditorParallaxLayerData layer = new EditorParallaxLayerData(new CustomImageDataII(file, Color.magenta, editor),
				icon.getIcon(), icon.toString(), 5, 3, 2, editor);
		layer.setLayerAnchorPoint(new Point(50, 40));
		layer.setForegroundAnchorPoint(new Point(300, 200));
		layer.setLayerHorizontalAnchor(150);
		layer.setForegroundHorizontalAnchor(500);
		layer.setLayerVerticalAnchor(90);
		layer.setForegroundVerticalAnchor(300);
		return layer;
	}

	private File makeFrame(String name, Color color) throws Exception {
		BufferedImage picture = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = picture.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 20, 10);
		File file = folder.newFile(name);
		ImageIO.write(picture, "png", file);
		return file;
	}

	private String write(EditorParallaxLayerData layer) throws Exception {
		StringWriter text = new StringWriter();
		BufferedWriter out = new BufferedWriter(text);
		layer.writeToFile(out);
		out.close();
		return text.toString();
	}

	/**
	 * A reader past the "parallaxBgLayer:" line, as the room loaders hand it on.
	 */
	private BufferedReader openBlock(String text) throws Exception {
		BufferedReader in = new BufferedReader(new StringReader(text));
		// Lines are skipped up to the block header; if the header is missing, readLine returns
		// null and equals throws a NullPointerException.
		while (!in.readLine().equals("parallaxBgLayer:"))
			;
		return in;
	}

	@Test
	public void scrollRatioIsOneLessTheLayerSpreadOverTheRoomSpread() throws Exception {
		EditorParallaxLayerData layer = makeLayer();
		// Layer spread 150 - 50 = 100 over room spread 500 - 300 = 200 gives 0.5, and 90 - 40 = 50
		// over 300 - 200 = 100 gives 0.5; compareTo ignores BigDecimal scale, where equals would
		// not.
		assertEquals(0, layer.getHorizontalScrollRatio().compareTo(new java.math.BigDecimal("0.5")));
		assertEquals(0, layer.getVerticalScrollRatio().compareTo(new java.math.BigDecimal("0.5")));
	}

	@Test
	public void ratioPercentagesKeepThreeDecimals() throws Exception {
		EditorParallaxLayerData layer = makeLayer();
		assertEquals("50.000%", layer.getHorizontalScrollRatioPercent());
		layer.setForegroundVerticalAnchor(350); // layer spread 50 over room spread 150
		// 50 over 150 is one third, shown with three decimals as 33.333%.
		assertEquals("33.333%", layer.getVerticalScrollRatioPercent());
		layer.setLayerHorizontalAnchor(50); // no layer spread: the layer stays with the view
		assertEquals("0.000%", layer.getHorizontalScrollRatioPercent());
	}

	@Test
	public void layerAnchorLiesOnRoomAnchorWhenTheViewIsCentredThereAndScrollsAtTheRatio() throws Exception {
		EditorParallaxLayerData layer = makeLayer();
		// With the markers hidden, no marker drawn over the layer can change the sampled pixels.
		for (PaletteObject po : layer.getPaletteObjects()) {
			if (po instanceof EditorParallaxLayerData.AnchorShowPaletteObject)
				((EditorParallaxLayerData.AnchorShowPaletteObject) po).click(); // hide the markers
		}
		BufferedImage room = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		layer.drawLayer(room.getGraphics(), 300, 200, true);
		// With the view centred on the room anchor (300, 200), the layer anchor (50, 40) lands
		// there, read back as colour (50, 40, 7).
		assertEquals(new Color(50, 40, 7).getRGB(), room.getRGB(300, 200));

		// the view moves 100 right and 40 down, the layer half as far
		room = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		layer.drawLayer(room.getGraphics(), 400, 240, true);
		// At view centre (400, 240) the layer point shown is (100, 60): it moved 50 and 20 across
		// the layer, half of the view's 100 and 40.
		assertEquals(new Color(100, 60, 7).getRGB(), room.getRGB(400, 240));
	}

	@Test
	public void layerFileReadsBackAsWrittenAndTheGameReadsIt() throws Exception {
		EditorParallaxLayerData layer = makeLayer();
		// Two widget kinds, one with two frames (the second with white as transparent, the first
		// with none) and one with a single frame; the blinker is placed twice, so the text must
		// carry repeated widgets.
		WidgetScreenPaletteObject blinker = new WidgetScreenPaletteObject(new IntRect(0, 0, 20, 10), 3, 2,
				new CustomImageDataII[] {new CustomImageDataII(makeFrame("a.png", Color.red), null, editor),
				new CustomImageDataII(makeFrame("b.png", Color.blue), Color.white, editor)});
		WidgetScreenPaletteObject stone = new WidgetScreenPaletteObject(new IntRect(0, 0, 20, 10), 3, 2,
				new CustomImageDataII[] {new CustomImageDataII(makeFrame("c.png", Color.gray), null, editor)});
		layer.getPaletteObjects().add(blinker);
		layer.getPaletteObjects().add(stone);
		layer.getScreenObjects().add(blinker.create(30, 20, editor));
		layer.getScreenObjects().add(stone.create(71, 65, editor));
		layer.getScreenObjects().add(blinker.create(120, 60, editor));
		String written = write(layer);

		// The extra line shows that the reader stops at the end of the block without taking the
		// line after it.
		BufferedReader in = openBlock(written + "next line\n");
		EditorParallaxLayerData readBack = EditorParallaxLayerData.readFromFile(in, editor, 5, 3, 2);
		assertEquals("next line", in.readLine());
		// Writing the layer read back must give exactly the same text.
		assertEquals(written, write(readBack));

		in = openBlock(written + "next line\n");
		ParallaxLayerData gameLayer = ParallaxLayerData.readFromFile(in, null, true, "room");
		assertNotNull(gameLayer);
		assertEquals("next line", in.readLine());
		// The game's reader must end at the same line and derive the same ratios from the written
		// anchors.
		assertEquals(0, gameLayer.getHorizontalScrollRatio().compareTo(layer.getHorizontalScrollRatio()));
		assertEquals(0, gameLayer.getVerticalScrollRatio().compareTo(layer.getVerticalScrollRatio()));
	}
}
