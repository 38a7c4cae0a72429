/*
 * A JavaFX Sokoban window that loads a level grid into a Level object, draws it on a canvas
 * stretched to the window, and moves the pusher with the arrow keys by rewriting grid characters.
 * The current Level in stav is shared by every handler: its grid mriezka, pusher position px/py,
 * history pamat and size pocetRiadkov/pocetStlpcov. Restart, choose, load and winning replace stav
 * wholesale. A key press runs move, then appends a grid copy to the history, then checks for a
 * win, then repaints. A Timeline keeps the elapsed time from startCas, and the menus offer undo,
 * restart, save, load, level choice and info dialogs.
 */
package application;

import java.util.Optional;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.Duration;

public class Main extends Application
{
	/**
	 * Tile images loaded from the classpath; paint picks one of these seven for a grid character
	 * and scales it to the current cell size.
	 */
	Image box = new Image("/imgs/box.bmp");
	Image boxT = new Image("/imgs/box_on_target.bmp");
	Image floor = new Image("/imgs/floor.bmp");
	Image floorT = new Image("/imgs/floor_target.bmp");
	Image pusher = new Image("/imgs/pusher.bmp");
	Image pusherT = new Image("/imgs/pusher_over_target.bmp");
	Image wall = new Image("/imgs/wall.bmp");
	
	Scene scene;
	BorderPane root;
	Canvas plocha;
	GraphicsContext gc;
	/**
	 * The level being played. Handlers read this field when they run, so after it is replaced they
	 * act on the new level.
	 */
	Level stav;
	/**
	 * One-based level number, padded to two digits to build the map path, for example 7 gives
	 * "maps/level_07.txt".
	 */
	int indexL = 1;
	/**
	 * Cell width and height in pixels, kept apart so cells can stretch unevenly with the window.
	 * Level changes reset them to 40 and the scene size listeners recompute them.
	 */
	double sirkaP = 40;
	double vyskaP = 40;
	/**
	 * Game clock: startCas is the wall-clock millisecond at which the current level's time starts,
	 * total is the whole elapsed time that gets saved, and hours/minutes/seconds/millis are its
	 * broken-down parts shown on winning.
	 */
	Timeline casovac;
	long startCas;
	long total;
	long millis;
	long hours;
	long minutes;
	long seconds;
	
	MenuBar menu;
	Menu info;
	MenuItem autor;
	MenuItem ohre;
	MenuItem ovladanie;
	Menu hra;
	MenuItem undo;
	MenuItem exit;
	MenuItem load;
	MenuItem save;
	MenuItem restart;
	MenuItem fileCh;
	FileChooser file;
		
	
	@Override
	public void start(Stage primaryStage)
	{		
		primaryStage.getIcons().add(new Image("/imgs/icon.png"));
		// The first level comes from indexL, so the game starts on level_01.
		stav = new Level("maps/level_" + String.format("%02d", indexL) + ".txt");
		// The canvas starts at 40 pixels per cell, for example 20 columns by 10 rows gives 800 by
		// 400.
		plocha = new Canvas(stav.pocetStlpcov * sirkaP, stav.pocetRiadkov * vyskaP);
		gc = plocha.getGraphicsContext2D();
		plocha.setFocusTraversable(true);
		
		// Splits the elapsed game time into hours, minutes, seconds and millis
		casovac = new Timeline(new KeyFrame(Duration.millis(1), e -> {
			// total keeps the whole elapsed value for saving, while millis is whittled down by the
			// subtractions below. For 3,725,400 ms: hours 1 leaves 125,400, minutes 2 leaves
			// 5,400, seconds 5 leaves 400 in millis.
			total = System.currentTimeMillis() - startCas;
			millis = System.currentTimeMillis() - startCas;
			hours = millis / 3600000;
			millis = millis - (hours * 3600000);
			minutes = millis / 60000;
			millis = millis - (minutes * 60000);
			seconds = millis / 1000;
			millis = millis - (seconds * 1000);
		}));
		// The one-millisecond keyframe repeats without end until stop is called on winning.
		casovac.setCycleCount(Animation.INDEFINITE);
		
		// Setting startCas right before play makes the clock start from zero.
		startCas = System.currentTimeMillis();
		casovac.play();
		
		
		info = new Menu("Info");
		
		ohre = new MenuItem("About");
		ohre.setOnAction(e -> {
			Alert alert = new Alert(AlertType.INFORMATION);
			alert.setTitle("About");
			alert.setHeaderText(null);
			alert.setContentText("Push all boxes onto the targets to win.");
			alert.showAndWait();
		});
		
		ovladanie = new MenuItem("Controls");
		ovladanie.setOnAction(e -> {
			Alert alert = new Alert(AlertType.INFORMATION);
			alert.setTitle("Controls");
			alert.setHeaderText(null);
			alert.setContentText("Use arrows on keyboard to move around.");
			alert.showAndWait();
		});
		
		autor = new MenuItem("Author");
		autor.setOnAction(e -> {
			Alert alert = new Alert(AlertType.INFORMATION);
			alert.setTitle("Author");
			alert.setHeaderText(null);
			alert.setContentText("Created by: Jana Novak\nVersion 1.0\nJune 2018");
			alert.showAndWait();
		});
		
		info.getItems().addAll(ohre, ovladanie, autor);
		
		hra = new Menu("Game");
		menu = new MenuBar();
		
		file = new FileChooser();
		fileCh = new MenuItem("Choose level");
		fileCh.setOnAction(e -> {
			
			// The dialog offers the fixed names level_01 through level_75, matching the map file
			// names without the extension.
			String[] choices = new String[75];
			for(int i = 1; i <= 75; i++) {
				choices[i-1] = "level_" + String.format("%02d", i);
			}
			
			// No default choice is given, so cancelling yields an empty Optional and the current
			// level stays untouched.
			ChoiceDialog<String> dialog = new ChoiceDialog<>(null, choices);
			dialog.initOwner(primaryStage);
			dialog.setTitle("Sokoban");
			dialog.setHeaderText("Choose level");
			Optional<String> result = dialog.showAndWait();
			
			if(result.isPresent()) {
				String level = result.get();
				
				// The cell size goes back to 40 before the canvas is resized, so the new level is
				// first laid out at 40 pixels per cell.
				sirkaP = 40;
				vyskaP = 40;
				stav = new Level("maps/" + level + ".txt");
				primaryStage.setTitle("Sokoban: " + level);
				// Characters 6 and 7 of "level_NN" are the number, for example "level_42" gives
				// 42, so restart and the next level after a win follow the chosen one.
				indexL = Integer.parseInt(level.substring(6, 8));
				
				// The clock restarts from zero for the chosen level.
				startCas = System.currentTimeMillis();
				casovac.play();
				
				plocha.setWidth(stav.pocetStlpcov * sirkaP);
				plocha.setHeight(stav.pocetRiadkov * vyskaP);
				// The window is sized to the grid plus fixed margins. The 25 matches the menu
				// allowance added when the scene was created.
				primaryStage.setWidth(stav.pocetStlpcov * sirkaP + 16);
				primaryStage.setHeight(stav.pocetRiadkov * vyskaP + 39 + 25);
				paint();
			}
		});
		
		restart = new MenuItem("Restart level");
		// Restart reloads the map for indexL but keeps the current cell size, so the canvas
		// matches the level at its present scale.
		restart.setOnAction(e -> {
			
			stav = new Level("maps/level_" + String.format("%02d", indexL) + ".txt");
			primaryStage.setTitle("Sokoban: level_" + String.format("%02d", indexL));
			plocha.setWidth(stav.pocetStlpcov * sirkaP);
			plocha.setHeight(stav.pocetRiadkov * vyskaP);
			startCas = System.currentTimeMillis();
			casovac.play();
			primaryStage.setWidth(stav.pocetStlpcov * sirkaP + 16);
			primaryStage.setHeight(stav.pocetRiadkov * vyskaP + 39 + 25);
			paint();
		});
		
		undo = new MenuItem("Undo");
		undo.setAccelerator(new KeyCodeCombination(KeyCode.U, KeyCombination.CONTROL_DOWN));
		undo.setOnAction(e -> {
			
			// The oldest history entry is never removed, so undo stops once only that entry is
			// left. With history [start, after1, after2], after2 is dropped and the grid returns
			// to after1.
			if(stav.pamat.size() > 1) {
				stav.pamat.remove(stav.pamat.size()-1);
				// The snapshot is copied element by element into the live grid rather than
				// assigned, so later moves do not alter the snapshot still held in history.
				for(int i = 0; i < stav.mriezka.length; i++) {
					for(int j = 0; j < stav.mriezka[i].length; j++) {
						stav.mriezka[i][j] = stav.pamat.get(stav.pamat.size()-1)[i][j];
						// px and py are recovered by scanning for the pusher, '@' on floor or '+'
						// on a target, because move reads them to know where the pusher stands.
						if(stav.mriezka[i][j] == '@' || stav.mriezka[i][j] == '+') {
							stav.px = j;
							stav.py = i;
						}
					}
				}
				paint();
			}
		});
		
		exit = new MenuItem("Exit");
		exit.setOnAction(e -> {
			// Ends the JVM at once with status 0. Nothing is saved.
			System.exit(0);
		});
		
		save = new MenuItem("Save game");
		save.setAccelerator(new KeyCodeCombination(KeyCode.S, KeyCombination.CONTROL_DOWN));
		save.setOnAction(e -> {
			
			// The elapsed time and level number are copied into the Level before saving, so load
			// can restore both from the file.
			stav.cas = total;
			stav.indexL = indexL;
			// A relative file name, so the save lands in the process working directory and load
			// reads the same file.
			stav.save("ulozena_hra.txt");
		});
		
		load = new MenuItem("Load game");
		load.setAccelerator(new KeyCodeCombination(KeyCode.L, KeyCombination.CONTROL_DOWN));
		load.setOnAction(e -> {
			
			// Load replaces the whole Level, grid and history included, with the one read back
			// from the save file.
			stav = Level.load("ulozena_hra.txt");
			indexL = stav.indexL;
			primaryStage.setTitle("Sokoban: level_" + String.format("%02d", indexL));
			// Backdating startCas by the saved time makes the clock continue, for example a saved
			// 90,000 ms shows 01:30 right after loading.
			startCas = System.currentTimeMillis() - stav.cas;
			sirkaP = 40;
			vyskaP = 40;
			plocha.setWidth(stav.pocetStlpcov * sirkaP);
			plocha.setHeight(stav.pocetRiadkov * vyskaP);
			primaryStage.setWidth(stav.pocetStlpcov * sirkaP + 16);
			primaryStage.setHeight(stav.pocetRiadkov * vyskaP + 39 + 25);
			casovac.play();
			paint();
		});
		
		hra.getItems().addAll(undo, restart, save, load, fileCh, exit);
		menu.getMenus().addAll(hra, info);
		
		
		root = new BorderPane();
		plocha.setFocusTraversable(true);
		root.setTop(menu);
		root.setCenter(plocha);
		
		// The scene is 25 pixels taller than the canvas to leave room for the menu bar above it.
		scene = new Scene(root, plocha.getWidth(), plocha.getHeight() + 25);
		// When the window width changes, including through setWidth calls in the handlers, the
		// canvas follows and cells are stretched. For example 800 pixels over 20 columns gives 40
		// per cell.
		scene.widthProperty().addListener(ov -> {
			plocha.setWidth(scene.getWidth());
			sirkaP = plocha.getWidth() / stav.pocetStlpcov;
			paint();
			});		
		scene.heightProperty().addListener(ov -> {
			// The menu bar's height is taken off before dividing, for example a 525-pixel scene
			// with a 25-pixel menu and 10 rows gives 50 per row.
			plocha.setHeight(scene.getHeight() - menu.getHeight());
			vyskaP = plocha.getHeight() / stav.pocetRiadkov;
			paint();
			});
		
		// The stylesheet is resolved relative to this class's package on the classpath.
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		primaryStage.setScene(scene);
		primaryStage.setTitle("Sokoban: level_" + String.format("%02d", indexL));
		primaryStage.show();
		// Minimum sizes are set after show and keep the window from shrinking below 100 by 125.
		primaryStage.setMinHeight(125);
		primaryStage.setMinWidth(100);
		// The canvas height is the scene height minus the same 25-pixel menu allowance.
		plocha.setHeight(scene.getHeight() - 25);
		
		paint();
		
		// Key events go to the focused node, so the canvas must hold focus for the arrow keys to
		// reach it.
		plocha.requestFocus();
		
		plocha.setOnKeyPressed(e -> {
			
			if(e.getCode() == KeyCode.UP)
			{
				// move changes the grid in place first, and only then is a copy added to history,
				// so the newest entry matches what is on screen.
				move('u');
				stav.pamat.add(skopiruj(stav.mriezka));
			}
			else if(e.getCode() == KeyCode.DOWN)
			{
				move('d');
				stav.pamat.add(skopiruj(stav.mriezka));
				
			}
			else if(e.getCode() == KeyCode.LEFT)
			{
				move('l');
				stav.pamat.add(skopiruj(stav.mriezka));
			}
			else if(e.getCode() == KeyCode.RIGHT)
			{
				move('r');
				stav.pamat.add(skopiruj(stav.mriezka));
			}
			
			// The win check runs after any key press, not only arrows.
			if(vyhra()) {
				paint();
				// The board is repainted before the modal alert, so the final move is visible
				// while the dialog waits.
				Alert alert = new Alert(AlertType.INFORMATION);
				alert.setTitle("Sokoban");
				alert.setHeaderText(null);
				// The history holds the starting grid and one entry per arrow press, so the steps are
				// its length less one. Hours are not shown in the time.
				alert.setContentText("You won!\n\nNumber of steps: " + (stav.pamat.size() - 1) + "\nTime: " + 
				String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
				// The clock is stopped before the alert so it does not run while the dialog is
				// open. It is restarted for the next level below.
				casovac.stop();
				alert.showAndWait();
				
				// After the last level, level_75, the game goes on with level_01.
				indexL = indexL % 75 + 1;
				// The next level starts at 40 pixels per cell, with a fresh clock and a window
				// resized to its canvas.
				sirkaP = 40;
				vyskaP = 40;
				stav = new Level("maps/level_" + String.format("%02d", indexL) + ".txt");
				plocha.setWidth(stav.pocetStlpcov * sirkaP);
				plocha.setHeight((stav.pocetRiadkov + 1) * vyskaP);
				startCas = System.currentTimeMillis();
				casovac.play();
				primaryStage.setTitle("Sokoban: level_" + String.format("%02d", indexL));
				primaryStage.setWidth(plocha.getWidth() + 16);
				primaryStage.setHeight(plocha.getHeight() + 25);
			}
			
			// Repaints after every key press, so a blocked move or any other key still redraws the
			// current grid.
			paint();
			
		});
	}
	// Copy of the grid, stored in the undo history
	char [][] skopiruj(char[][] mriezka) {
		// Every row gets the length of row 0, so the grid must be rectangular and non-empty. The
		// copy lets later moves on the live grid leave stored history entries unchanged.
		char[][] kopia = new char[mriezka.length][mriezka[0].length];
		for(int i = 0; i < mriezka.length; i++) {
			for(int j = 0; j < mriezka[i].length; j++) {
				kopia[i][j] = mriezka[i][j];
			}
		}
		return kopia;
	}
	/**
	 * The canvas is cleared, then the cell in row r and column s is drawn at (s·sirkaP, r·vyskaP)
	 * stretched to one cell. For example row 2, column 3 at 40 pixels lands at (120, 80).
	 * Characters other than the seven handled below leave the cell blank.
	 */
	void paint() {
		gc.clearRect(0, 0, plocha.getWidth(), plocha.getHeight());
		
		for(int r = 0; r < stav.pocetRiadkov; r++) {
			for(int s = 0; s < stav.pocetStlpcov; s++) {
				
				if(stav.mriezka[r][s] == ' ') {
					gc.drawImage(floor, s * sirkaP, r * vyskaP, sirkaP, vyskaP);
				}
				else if(stav.mriezka[r][s] == '#') {
					gc.drawImage(wall, s * sirkaP, r * vyskaP, sirkaP, vyskaP);
				}
				else if(stav.mriezka[r][s] == '.') {
					gc.drawImage(floorT, s * sirkaP, r * vyskaP, sirkaP, vyskaP);
				}
				else if(stav.mriezka[r][s] == '@') {
					gc.drawImage(pusher, s * sirkaP, r * vyskaP, sirkaP, vyskaP);
				}
				else if(stav.mriezka[r][s] == '+') {
					gc.drawImage(pusherT, s * sirkaP, r * vyskaP, sirkaP, vyskaP);
				}
				else if(stav.mriezka[r][s] == '$') {
					gc.drawImage(box, s * sirkaP, r * vyskaP, sirkaP, vyskaP);
				}
				else if(stav.mriezka[r][s] == '*') {
					gc.drawImage(boxT, s * sirkaP, r * vyskaP, sirkaP, vyskaP);
				}
			}
		}
	}
	
	/**
	 * A level counts as won when no uncovered target is left: no '.' empty target and no '+'
	 * pusher standing on one. Boxes are not counted. A grid with all targets showing '*' returns
	 * true.
	 */
	boolean vyhra(){
		for(int r = 0; r < stav.pocetRiadkov; r++) {
			for(int s = 0; s < stav.pocetStlpcov; s++) {
				if(stav.mriezka[r][s] == '.' || stav.mriezka[r][s] == '+') {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Moves the pusher one cell in direction 'u', 'd', 'l' or 'r' by rewriting grid characters and
	 * updating px/py. Nothing changes when a wall or a blocked box is in the way. The cell left
	 * behind becomes ' ' if the pusher stood on floor ('@') or '.' if it stood on a target ('+').
	 */
	void move(char znak) {
		
		// The pusher's position must lie inside these bounds before any neighbour is read.
		// Otherwise the press changes nothing.
		if(stav.px > 0 && stav.px < stav.pocetStlpcov - 1 && stav.py > 0 && stav.py < stav.pocetRiadkov) {
			
			// Moving up reads row py-1 for the neighbour and, for a push, row py-2 beyond it.
			if(znak == 'u') {
				// Pusher on plain floor, so the vacated cell becomes ' '.
				if(stav.mriezka[stav.py][stav.px] == '@') {
					// A free floor neighbour: the pusher steps onto it as '@'.
					if(stav.mriezka[stav.py-1][stav.px] == ' ') {
						stav.mriezka[stav.py-1][stav.px] = '@';
						stav.mriezka[stav.py][stav.px] = ' ';
						stav.py--;
					}
					else if(stav.mriezka[stav.py-1][stav.px] == '.') {
						// An empty target neighbour: the pusher becomes '+' to show it stands on a
						// target.
						stav.mriezka[stav.py-1][stav.px] = '+';
						stav.mriezka[stav.py][stav.px] = ' ';
						stav.py--;
					}
					else if(stav.mriezka[stav.py-1][stav.px] == '#') {}
					else {
						// A box can only be pushed when a cell exists two rows up, so py must be
						// at least 2 for index py-2 to stay in range.
						if(stav.py>1) {
							// A box pushed onto a target becomes '*', and the pusher takes the
							// box's old cell as '@'. A box with '#', '$' or '*' beyond it does not
							// move.
							if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == '.')) {
								stav.mriezka[stav.py-1][stav.px] = '@';
								stav.mriezka[stav.py-2][stav.px] = '*';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.py--;
							}
							else if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == ' ')) {
								stav.mriezka[stav.py-1][stav.px] = '@';
								stav.mriezka[stav.py-2][stav.px] = '$';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.py--;
							}
							else if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == '#')) {}
							else if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == '$')) {}
							else if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == '*')) {}
							
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == '.')) {
								// Pushing a box off a target: the pusher lands on that target as
								// '+', and the box becomes '*' or '$' according to its new cell.
								stav.mriezka[stav.py-1][stav.px] = '+';
								stav.mriezka[stav.py-2][stav.px] = '*';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.py--;
							}
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == ' ')) {
								stav.mriezka[stav.py-1][stav.px] = '+';
								stav.mriezka[stav.py-2][stav.px] = '$';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.py--;
							}
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == '#')) {}
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == '$')) {}
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == '*')) {}
						}
					}
					
				}
				else if(stav.mriezka[stav.py][stav.px] == '+') {
					// Pusher standing on a target, so the vacated cell is restored to '.'. The
					// neighbour cases otherwise match the '@' branch above.
					if(stav.mriezka[stav.py-1][stav.px] == ' ') {
						stav.mriezka[stav.py-1][stav.px] = '@';
						stav.mriezka[stav.py][stav.px] = '.';
						stav.py--;
					}
					else if(stav.mriezka[stav.py-1][stav.px] == '.') {
						stav.mriezka[stav.py-1][stav.px] = '+';
						stav.mriezka[stav.py][stav.px] = '.';
						stav.py--;
					}
					else if(stav.mriezka[stav.py-1][stav.px] == '#') {}
					else {
						// Same two-row room check as in the '@' branch, guarding index py-2.
						if(stav.py>1) {
							
							// A box moved onto a target becomes '*'. A box moved onto floor stays
							// '$'.
							if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == '.')) {
								stav.mriezka[stav.py-1][stav.px] = '@';
								stav.mriezka[stav.py-2][stav.px] = '*';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.py--;
							}
							else if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == ' ')) {
								stav.mriezka[stav.py-1][stav.px] = '@';
								stav.mriezka[stav.py-2][stav.px] = '$';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.py--;
							}
							else if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == '#')) {}
							else if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == '$')) {}
							else if((stav.mriezka[stav.py-1][stav.px] == '$') && (stav.mriezka[stav.py-2][stav.px] == '*')) {}
							
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == '.')) {
								stav.mriezka[stav.py-1][stav.px] = '+';
								stav.mriezka[stav.py-2][stav.px] = '*';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.py--;
							}
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == ' ')) {
								stav.mriezka[stav.py-1][stav.px] = '+';
								stav.mriezka[stav.py-2][stav.px] = '$';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.py--;
							}
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == '#')) {}
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == '$')) {}
							else if((stav.mriezka[stav.py-1][stav.px] == '*') && (stav.mriezka[stav.py-2][stav.px] == '*')) {}
						}
					}
					
				}
			}
			
			else if(znak == 'd') {
				// Moving down mirrors moving up, with py+1 as the neighbour and py+2 as the cell
				// beyond.
				if(stav.mriezka[stav.py][stav.px] == '@') {
					if(stav.mriezka[stav.py+1][stav.px] == ' ') {
						stav.mriezka[stav.py+1][stav.px] = '@';
						stav.mriezka[stav.py][stav.px] = ' ';
						stav.py++;
					}
					else if(stav.mriezka[stav.py+1][stav.px] == '.') {
						stav.mriezka[stav.py+1][stav.px] = '+';
						stav.mriezka[stav.py][stav.px] = ' ';
						stav.py++;
					}
					else if(stav.mriezka[stav.py+1][stav.px] == '#') {}
					else {
						// A push needs row py+2 to exist, so py must be below pocetRiadkov-2. For
						// 10 rows a push is possible from row 7 at most.
						if(stav.py < stav.pocetRiadkov - 2) {
							if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == '.')) {
								stav.mriezka[stav.py+1][stav.px] = '@';
								stav.mriezka[stav.py+2][stav.px] = '*';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.py++;
							}
							else if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == ' ')) {
								stav.mriezka[stav.py+1][stav.px] = '@';
								stav.mriezka[stav.py+2][stav.px] = '$';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.py++;
							}
							else if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == '#')) {}
							else if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == '$')) {}
							else if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == '*')) {}
							
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == '.')) {
								stav.mriezka[stav.py+1][stav.px] = '+';
								stav.mriezka[stav.py+2][stav.px] = '*';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.py++;
							}
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == ' ')) {
								stav.mriezka[stav.py+1][stav.px] = '+';
								stav.mriezka[stav.py+2][stav.px] = '$';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.py++;
							}
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == '#')) {}
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == '$')) {}
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == '*')) {}
						}
					}
					
				}
				else if(stav.mriezka[stav.py][stav.px] == '+') {
					// Down from a target: the vacated cell goes back to '.'.
					if(stav.mriezka[stav.py+1][stav.px] == ' ') {
						stav.mriezka[stav.py+1][stav.px] = '@';
						stav.mriezka[stav.py][stav.px] = '.';
						stav.py++;
					}
					else if(stav.mriezka[stav.py+1][stav.px] == '.') {
						stav.mriezka[stav.py+1][stav.px] = '+';
						stav.mriezka[stav.py][stav.px] = '.';
						stav.py++;
					}
					else if(stav.mriezka[stav.py+1][stav.px] == '#') {}
					else {
						// Same bound as above, keeping py+2 within the last row.
						if(stav.py < stav.pocetRiadkov - 2) {
							if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == '.')) {
								stav.mriezka[stav.py+1][stav.px] = '@';
								stav.mriezka[stav.py+2][stav.px] = '*';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.py++;
							}
							else if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == ' ')) {
								stav.mriezka[stav.py+1][stav.px] = '@';
								stav.mriezka[stav.py+2][stav.px] = '$';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.py++;
							}
							else if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == '#')) {}
							else if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == '$')) {}
							else if((stav.mriezka[stav.py+1][stav.px] == '$') && (stav.mriezka[stav.py+2][stav.px] == '*')) {}
							
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == '.')) {
								stav.mriezka[stav.py+1][stav.px] = '+';
								stav.mriezka[stav.py+2][stav.px] = '*';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.py++;
							}
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == ' ')) {
								stav.mriezka[stav.py+1][stav.px] = '+';
								stav.mriezka[stav.py+2][stav.px] = '$';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.py++;
							}
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == '#')) {}
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == '$')) {}
							else if((stav.mriezka[stav.py+1][stav.px] == '*') && (stav.mriezka[stav.py+2][stav.px] == '*')) {}
						}
					}
				}
			}
			
			else if(znak == 'l') {
				// Moving left changes the column instead: px-1 is the neighbour and px-2 the cell
				// beyond, and px is decremented.
				if(stav.mriezka[stav.py][stav.px] == '@') {
					if(stav.mriezka[stav.py][stav.px-1] == ' ') {
						stav.mriezka[stav.py][stav.px-1] = '@';
						stav.mriezka[stav.py][stav.px] = ' ';
						stav.px--;
					}
					else if(stav.mriezka[stav.py][stav.px-1] == '.') {
						stav.mriezka[stav.py][stav.px-1] = '+';
						stav.mriezka[stav.py][stav.px] = ' ';
						stav.px--;
					}
					else if(stav.mriezka[stav.py][stav.px-1] == '#') {}
					else {
						// px must be at least 2 so that index px-2 stays in range for a push.
						if(stav.px>1) {
							if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == '.')) {
								stav.mriezka[stav.py][stav.px-1] = '@';
								stav.mriezka[stav.py][stav.px-2] = '*';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.px--;
							}
							else if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == ' ')) {
								stav.mriezka[stav.py][stav.px-1] = '@';
								stav.mriezka[stav.py][stav.px-2] = '$';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.px--;
							}
							else if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == '#')) {}
							else if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == '$')) {}
							else if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == '*')) {}
							
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == '.')) {
								stav.mriezka[stav.py][stav.px-1] = '+';
								stav.mriezka[stav.py][stav.px-2] = '*';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.px--;
							}
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == ' ')) {
								stav.mriezka[stav.py][stav.px-1] = '+';
								stav.mriezka[stav.py][stav.px-2] = '$';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.px--;
							}
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == '#')) {}
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == '$')) {}
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == '*')) {}
						}
					}
				}
				else if(stav.mriezka[stav.py][stav.px] == '+') {
					// Left from a target: the vacated cell goes back to '.'.
					if(stav.mriezka[stav.py][stav.px-1] == ' ') {
						stav.mriezka[stav.py][stav.px-1] = '@';
						stav.mriezka[stav.py][stav.px] = '.';
						stav.px--;
					}
					else if(stav.mriezka[stav.py][stav.px-1] == '.') {
						stav.mriezka[stav.py][stav.px-1] = '+';
						stav.mriezka[stav.py][stav.px] = '.';
						stav.px--;
					}
					else if(stav.mriezka[stav.py][stav.px-1] == '#') {}
					else {
						// Same bound as the '@' branch, guarding index px-2.
						if(stav.px>1) {
							if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == '.')) {
								stav.mriezka[stav.py][stav.px-1] = '@';
								stav.mriezka[stav.py][stav.px-2] = '*';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.px--;
							}
							else if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == ' ')) {
								stav.mriezka[stav.py][stav.px-1] = '@';
								stav.mriezka[stav.py][stav.px-2] = '$';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.px--;
							}
							else if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == '#')) {}
							else if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == '$')) {}
							else if((stav.mriezka[stav.py][stav.px-1] == '$') && (stav.mriezka[stav.py][stav.px-2] == '*')) {}
							
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == '.')) {
								stav.mriezka[stav.py][stav.px-1] = '+';
								stav.mriezka[stav.py][stav.px-2] = '*';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.px--;
							}
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == ' ')) {
								stav.mriezka[stav.py][stav.px-1] = '+';
								stav.mriezka[stav.py][stav.px-2] = '$';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.px--;
							}
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == '#')) {}
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == '$')) {}
							else if((stav.mriezka[stav.py][stav.px-1] == '*') && (stav.mriezka[stav.py][stav.px-2] == '*')) {}
						}
					}
				}
			}
			
			else if(znak == 'r') {
				// Moving right mirrors moving left, with px+1 and px+2 and px incremented.
				if(stav.mriezka[stav.py][stav.px] == '@') {
					if(stav.mriezka[stav.py][stav.px+1] == ' ') {
						stav.mriezka[stav.py][stav.px+1] = '@';
						stav.mriezka[stav.py][stav.px] = ' ';
						stav.px++;
					}
					else if(stav.mriezka[stav.py][stav.px+1] == '.') {
						stav.mriezka[stav.py][stav.px+1] = '+';
						stav.mriezka[stav.py][stav.px] = ' ';
						stav.px++;
					}
					else if(stav.mriezka[stav.py][stav.px+1] == '#') {}
					else {
						// A push needs column px+2 to exist, so px must be below pocetStlpcov-2.
						if(stav.px < stav.pocetStlpcov - 2) {
							if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == '.')) {
								stav.mriezka[stav.py][stav.px+1] = '@';
								stav.mriezka[stav.py][stav.px+2] = '*';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.px++;
							}
							else if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == ' ')) {
								stav.mriezka[stav.py][stav.px+1] = '@';
								stav.mriezka[stav.py][stav.px+2] = '$';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.px++;
							}
							else if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == '#')) {}
							else if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == '$')) {}
							else if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == '*')) {}
							
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == '.')) {
								stav.mriezka[stav.py][stav.px+1] = '+';
								stav.mriezka[stav.py][stav.px+2] = '*';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.px++;
							}
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == ' ')) {
								stav.mriezka[stav.py][stav.px+1] = '+';
								stav.mriezka[stav.py][stav.px+2] = '$';
								stav.mriezka[stav.py][stav.px] = ' ';
								stav.px++;
							}
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == '#')) {}
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == '$')) {}
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == '*')) {}
						}
					}
				}
				else if(stav.mriezka[stav.py][stav.px] == '+') {
					// Right from a target: the vacated cell goes back to '.'.
					if(stav.mriezka[stav.py][stav.px+1] == ' ') {
						stav.mriezka[stav.py][stav.px+1] = '@';
						stav.mriezka[stav.py][stav.px] = '.';
						stav.px++;
					}
					else if(stav.mriezka[stav.py][stav.px+1] == '.') {
						stav.mriezka[stav.py][stav.px+1] = '+';
						stav.mriezka[stav.py][stav.px] = '.';
						stav.px++;
					}
					else if(stav.mriezka[stav.py][stav.px+1] == '#') {}
					else {
						// Same bound as above, keeping px+2 within the last column.
						if(stav.px < stav.pocetStlpcov - 2) {
							if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == '.')) {
								stav.mriezka[stav.py][stav.px+1] = '@';
								stav.mriezka[stav.py][stav.px+2] = '*';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.px++;
							}
							else if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == ' ')) {
								stav.mriezka[stav.py][stav.px+1] = '@';
								stav.mriezka[stav.py][stav.px+2] = '$';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.px++;
							}
							else if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == '#')) {}
							else if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == '$')) {}
							else if((stav.mriezka[stav.py][stav.px+1] == '$') && (stav.mriezka[stav.py][stav.px+2] == '*')) {}
							
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == '.')) {
								stav.mriezka[stav.py][stav.px+1] = '+';
								stav.mriezka[stav.py][stav.px+2] = '*';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.px++;
							}
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == ' ')) {
								stav.mriezka[stav.py][stav.px+1] = '+';
								stav.mriezka[stav.py][stav.px+2] = '$';
								stav.mriezka[stav.py][stav.px] = '.';
								stav.px++;
							}
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == '#')) {}
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == '$')) {}
							else if((stav.mriezka[stav.py][stav.px+1] == '*') && (stav.mriezka[stav.py][stav.px+2] == '*')) {}
						}
					}
				}
			}
		}
	}
	/**
	 * Hands control to the JavaFX runtime, which creates the Main instance and calls start on the
	 * application thread.
	 */
	public static void main(String[] args) {
		launch(args);
	}
}
