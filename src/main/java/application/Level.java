/*
 * Reads a level grid from a text file, padding rows into a rectangle and noting where the player
 * stands. It seeds the history list with a copy of the starting grid. The whole object, history
 * included, can be written to a file with Java serialization and read back.
 */
package application;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Level implements Serializable
{
	char[][] mriezka;
	int pocetRiadkov;
	int pocetStlpcov;
	/**
	 * Column and row of the player; if several '@' or '+' exist the last one scanned wins, and
	 * with none both stay 0.
	 */
	int px;
	int py;
	/**
	 * Grid snapshots; the constructor always adds the first one.
	 */
	ArrayList<char[][]> pamat = new ArrayList<>();
	long cas;
	int indexL;
	
	// Reads a level file, one line a row
	Level(String subor)
	{
		List<String> riadky;
		try {
			riadky = Files.readAllLines(Paths.get(subor));
		} catch(IOException e) {
			// A missing or unreadable file aborts construction with an unchecked exception.
			throw new RuntimeException(e);
		}
		pocetRiadkov = riadky.size();
		for(String riadok : riadky) {
			// An empty file gives zero rows and zero columns.
			pocetStlpcov = Math.max(pocetStlpcov, riadok.length());
		}
		
		// Short rows are padded with floor up to the longest row.
		mriezka = new char[pocetRiadkov][pocetStlpcov];
		char[][] kopia = new char[pocetRiadkov][];
		for(int r = 0; r < pocetRiadkov; r++) {
			Arrays.fill(mriezka[r], ' ');
			// Copies the line over the spaces, so cells past its end stay ' '.
			riadky.get(r).getChars(0, riadky.get(r).length(), mriezka[r], 0);
			for(int s = 0; s < pocetStlpcov; s++) {
				if(mriezka[r][s] == '@' || mriezka[r][s] == '+') {
					px = s;
					py = r;
				}
			}
			// Each row is cloned so later edits of mriezka leave the snapshot unchanged.
			kopia[r] = mriezka[r].clone();
		}
		pamat.add(kopia);
	}
	
	void save(String subor) {
		try(ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(subor))) {
			out.writeObject(this);
		} catch(IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	static Level load(String subor) {
		try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(subor))) {
			// The file must hold a serialized Level, or the cast fails.
			return (Level) in.readObject();
		} catch(IOException | ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
