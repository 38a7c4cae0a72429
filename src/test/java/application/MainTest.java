/*
 * Runs the real Main inside a JavaFX toolkit started once, with a fresh stage built before each
 * test and its timer stopped and stage closed after. Every interaction goes through fx, which runs
 * it on the FX thread and waits for it, so the asserts that follow see the finished state. Dialogs
 * that block in showAndWait are answered by odpovedz, which must be queued before the call that
 * opens them. The tests cover the starting grid, moves, undo, restart, drawing, resizing, saving,
 * choosing and finishing levels, and a check of every map file.
 */
package application;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Drives the real Main on the FX thread. level_01 is:
// #######
// #.$ @ #
// #   $ #
// #   . #
// #######
public class MainTest
{
	Main main;
	Stage stage;
	String dialog;
	
	@BeforeClass
	public static void spusti() {
		Platform.startup(() -> {});
		// Keeps the toolkit alive after a test closes its only stage, so the next test can still
		// use it.
		Platform.setImplicitExit(false);
	}
	
	@Before
	public void otvor() throws Exception {
		fx(() -> {
			main = new Main();
			stage = new Stage();
			main.start(stage);
		});
	}
	
	@After
	public void zatvor() throws Exception {
		fx(() -> {
			main.casovac.stop();
			stage.close();
		});
	}
	
	static void fx(Runnable r) throws Exception {
		FutureTask<Void> uloha = new FutureTask<>(r, null);
		Platform.runLater(uloha);
		// Blocks until the task has run; an exception thrown inside it comes back wrapped in
		// ExecutionException, and after ten seconds a TimeoutException is thrown.
		uloha.get(10, TimeUnit.SECONDS);
	}
	
	void key(KeyCode... klavesy) {
		for(KeyCode k : klavesy) {
			// Events go straight to plocha, so no focus is needed, and no modifier keys are set.
			main.plocha.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", k, false, false, false, false));
		}
	}
	
	// Answers the dialog that opens next, from inside its showAndWait
	@SuppressWarnings("unchecked")
	void odpovedz(String volba, ButtonType tlacidlo) {
		// Runs when showAndWait's nested event loop takes it up, so the dialog is already open.
		Platform.runLater(() -> {
			// The list is copied because firing the button closes a window while the loop runs.
			for(Window w : new ArrayList<>(Window.getWindows())) {
				DialogPane pane = (DialogPane) w.getScene().getRoot().lookup(".dialog-pane");
				if(pane != null) {
					// If no dialog is found, dialog stays null.
					dialog = pane.getContentText();
					if(volba != null) {
						((ComboBox<String>) pane.lookup(".combo-box")).setValue(volba);
					}
					((Button) pane.lookupButton(tlacidlo)).fire();
				}
			}
		});
	}
	
	String riadok(int r) {
		return new String(main.stav.mriezka[r]);
	}
	
	@Test
	public void startOpensLevel01() {
		assertEquals("Sokoban: level_01", stage.getTitle());
		assertEquals(5, main.stav.pocetRiadkov);
		assertEquals(7, main.stav.pocetStlpcov);
		assertEquals(7 * 40, main.plocha.getWidth(), 0);
		// In the map above, '@' sits at column 4 of row 1.
		assertEquals(4, main.stav.px);
		assertEquals(1, main.stav.py);
		assertEquals(1, main.stav.pamat.size());
		assertEquals(1, stage.getIcons().size());
	}
	
	@Test
	public void arrowsWalkPushAndStopAtWalls() throws Exception {
		fx(() -> key(KeyCode.LEFT, KeyCode.LEFT));
		// The first LEFT moves the player from 4 to 3, and the second pushes the box from 2 onto
		// the target at 1, giving '*'.
		assertEquals("#*@   #", riadok(1));
		fx(() -> key(KeyCode.LEFT, KeyCode.UP));
		// LEFT fails because the box is against the wall, and UP hits the wall, so the player
		// stays at column 2.
		assertEquals("#*@   #", riadok(1));
		assertEquals(2, main.stav.px);
		// onto the target, then a push from it, which leaves the target open
		fx(() -> key(KeyCode.DOWN, KeyCode.DOWN, KeyCode.RIGHT, KeyCode.RIGHT));
		assertEquals("#   + #", riadok(3));
		fx(() -> key(KeyCode.UP));
		assertEquals("#*  $ #", riadok(1));
		assertEquals("#   @ #", riadok(2));
		assertEquals("#   . #", riadok(3));
		// Ten snapshots are the start plus all nine key presses, blocked ones included.
		assertEquals(10, main.stav.pamat.size());
	}
	
	@Test
	public void boxesAreDrawnByWhereTheyStand() throws Exception {
		WritableImage[] obraz = new WritableImage[1];
		fx(() -> {
			key(KeyCode.LEFT, KeyCode.LEFT);
			obraz[0] = main.plocha.snapshot(null, null);
		});
		// Samples the centre of tile (1,1), which holds a box on a target, and of tile (4,2),
		// which holds a plain box, and compares each with the top-left pixel of its image.
		assertEquals(farba(main.boxT), obraz[0].getPixelReader().getColor((int) (1.5 * main.sirkaP), (int) (1.5 * main.vyskaP)));
		assertEquals(farba(main.box), obraz[0].getPixelReader().getColor((int) (4.5 * main.sirkaP), (int) (2.5 * main.vyskaP)));
	}
	
	static Color farba(Image obrazok) {
		return obrazok.getPixelReader().getColor(0, 0);
	}
	
	@Test
	public void undoStepsBackToTheStart() throws Exception {
		fx(() -> key(KeyCode.LEFT, KeyCode.LEFT));
		fx(() -> main.undo.fire());
		// One undo brings back the grid from before the second LEFT.
		assertEquals("#.$@  #", riadok(1));
		assertEquals(3, main.stav.px);
		fx(() -> {
			main.undo.fire();
			main.undo.fire();
		});
		assertEquals("#.$ @ #", riadok(1));
		assertEquals(4, main.stav.px);
		assertEquals(1, main.stav.pamat.size());
	}
	
	@Test
	public void restartReloadsTheLevel() throws Exception {
		fx(() -> {
			key(KeyCode.LEFT, KeyCode.LEFT);
			main.restart.fire();
		});
		assertArrayEquals(new Level("maps/level_01.txt").mriezka, main.stav.mriezka);
		assertEquals(1, main.stav.pamat.size());
	}
	
	@Test
	public void infoItemShowsItsDialog() throws Exception {
		fx(() -> {
			odpovedz(null, ButtonType.OK);
			main.ohre.fire();
		});
		assertEquals("Push all boxes onto the targets to win.", dialog);
	}
	
	@Test
	public void tilesFollowTheWindowSize() throws Exception {
		fx(() -> stage.setWidth(700));
		// The sleep gives the resize time to be laid out, and the empty fx call waits for FX work
		// already queued.
		Thread.sleep(500);
		fx(() -> {});
		assertEquals(main.scene.getWidth(), main.plocha.getWidth(), 0);
		assertEquals(main.plocha.getWidth() / 7, main.sirkaP, 0);
		// About 700 pixels over 7 columns is close to 100 per tile once the window frame is taken
		// off.
		assertTrue(main.sirkaP > 90);
	}
	
	@Test
	public void loadRestoresTheSavedGame() throws Exception {
		fx(() -> {
			key(KeyCode.LEFT);
			// With total at 90000 ms, the loaded game's startCas must lie at least 90 s in the
			// past.
			main.total = 90000;
			main.save.fire();
			odpovedz("level_05", ButtonType.OK);
			// Switching to level_05 after saving means load has to change the title back.
			main.fileCh.fire();
		});
		assertEquals("Sokoban: level_05", stage.getTitle());
		fx(() -> main.load.fire());
		new File("ulozena_hra.txt").delete();
		assertEquals("Sokoban: level_01", stage.getTitle());
		assertEquals(1, main.indexL);
		assertEquals("#.$@  #", riadok(1));
		assertEquals(3, main.stav.px);
		assertEquals(1, main.stav.py);
		// Both snapshots come back, so the undo below returns to the start.
		assertEquals(2, main.stav.pamat.size());
		assertTrue(System.currentTimeMillis() - main.startCas >= 90000);
		fx(() -> main.undo.fire());
		assertEquals("#.$ @ #", riadok(1));
	}
	
	@Test
	public void chooseLevelLoadsItAndCancelKeepsTheGame() throws Exception {
		fx(() -> {
			odpovedz("level_07", ButtonType.OK);
			main.fileCh.fire();
		});
		Level l = new Level("maps/level_07.txt");
		assertEquals("Sokoban: level_07", stage.getTitle());
		assertEquals(7, main.indexL);
		assertArrayEquals(l.mriezka, main.stav.mriezka);
		// Tile width times column count gives the canvas width.
		assertEquals(l.pocetStlpcov, main.plocha.getWidth() / main.sirkaP, 1e-9);
		Level pred = main.stav;
		fx(() -> {
			odpovedz(null, ButtonType.CANCEL);
			main.fileCh.fire();
		});
		// Cancel leaves the very same Level object in place.
		assertSame(pred, main.stav);
		assertEquals("Sokoban: level_07", stage.getTitle());
	}
	
	@Test
	public void finishingALevelShowsTheStepsAndOpensTheNext() throws Exception {
		// The third LEFT is blocked, so five presses leave the player at column 4 with no win yet.
		fx(() -> key(KeyCode.LEFT, KeyCode.LEFT, KeyCode.LEFT, KeyCode.RIGHT, KeyCode.RIGHT));
		assertNull(dialog);
		fx(() -> {
			odpovedz(null, ButtonType.OK);
			// DOWN pushes the box at (4,2) onto the target at (4,3), which is the sixth press.
			key(KeyCode.DOWN);
		});
		assertTrue(dialog, dialog.startsWith("You won!\n\nNumber of steps: 6\nTime: 00:"));
		assertEquals("Sokoban: level_02", stage.getTitle());
		assertArrayEquals(new Level("maps/level_02.txt").mriezka, main.stav.mriezka);
		// the last level goes on with level_01
		fx(() -> {
			odpovedz("level_75", ButtonType.OK);
			main.fileCh.fire();
		});
		fx(() -> {
			odpovedz(null, ButtonType.OK);
			// A 31-key solution of level_75, matching the step count checked below.
			for(String k : "DOWN LEFT LEFT DOWN RIGHT RIGHT UP LEFT LEFT UP UP UP RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT UP RIGHT DOWN DOWN UP LEFT DOWN UP UP LEFT LEFT LEFT LEFT".split(" ")) {
				key(KeyCode.valueOf(k));
			}
		});
		assertTrue(dialog, dialog.startsWith("You won!\n\nNumber of steps: 31\n"));
		assertEquals("Sokoban: level_01", stage.getTitle());
		assertArrayEquals(new Level("maps/level_01.txt").mriezka, main.stav.mriezka);
	}
	
	@Test
	public void all75LevelsArePlayable() {
		for(int i = 1; i <= 75; i++) {
			Level l = new Level("maps/level_" + String.format("%02d", i) + ".txt");
			String znaky = "";
			for(char[] r : l.mriezka) {
				znaky += new String(r);
			}
			// Every map has one player, as many boxes as targets (a '*' counts as both), at least
			// one open target, and at most 20 columns by 15 rows.
			assertEquals(1, pocet(znaky, "@+"));
			assertEquals(pocet(znaky, "$*"), pocet(znaky, ".+*"));
			assertTrue(pocet(znaky, ".+") > 0);
			assertTrue(l.pocetStlpcov <= 20 && l.pocetRiadkov <= 15);
		}
	}
	
	static long pocet(String znaky, String druhy) {
		// Counts the characters of znaky that appear anywhere in druhy.
		return znaky.chars().filter(c -> druhy.indexOf(c) >= 0).count();
	}
}
