package com.MiteRa.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.MiteRa.constant.GameConstant;

/**
 * Stores progress in one preference file and settings in another. The file names and key formats
 * must stay the same, or saved data is no longer read.
 */
public class SaveManager {

	private SharedPreferences levelData;
	private SharedPreferences.Editor levelDataEditor;

	private SharedPreferences options;
	private SharedPreferences.Editor optionsEditor;

	public SaveManager(Context c) {
		levelData = c.getSharedPreferences("ZumaFactory_LevelData",
				Context.MODE_PRIVATE);
		// One editor is kept and reused for every write. Each setter commits straight away.
		levelDataEditor = levelData.edit();

		options = c.getSharedPreferences("ZumaFactory_Options",
				Context.MODE_PRIVATE);
		optionsEditor = options.edit();
	}

	/*
	 * Retourne le meilleur score pour le niveau et la difficulté correspondant.
	 * 0 signifie que le niveau n'a pas encore été terminé.
	 */
	public int getHighscore(int numWorld, int numLevel, int difficulty,
			int duration) {
		// Keys look like "HS-W1-L3-D0-S2": world, level, difficulty, duration.
		return levelData.getInt("HS-W" + numWorld + "-L" + numLevel + "-D"
				+ difficulty + "-S" + duration, 0);
	}

	/*
	 * Retourne le nombre d'étoiles pour le niveau et la difficulté
	 * correspondant. 0 signifie que le niveau n'a pas encore été terminé ou que
	 * le score final est inférieur au seuil (voir GameConstant).
	 */
	public int getNbStars(int numWorld, int numLevel, int difficulty,
			int duration) {

		int i = 0;
		int score = getHighscore(numWorld, numLevel, difficulty, duration);
		int starsPts = 1000000;
		// The threshold is 75 points per ball for the duration. A duration matching none of the
		// three constants uses 1000000, which in practice gives no stars.
		if (duration == GameConstant.SHORT_GAME) {
			starsPts = GameConstant.NB_BALL_SHORT * 75;
		} else if (duration == GameConstant.NORMAL_GAME) {
			starsPts = GameConstant.NB_BALL_NORMAL * 75;
		} else if (duration == GameConstant.LONG_GAME) {
			starsPts = GameConstant.NB_BALL_LONG * 75;
		}

		// With 100 balls the threshold is 7500, so 2 stars start at 5000 and 1 star at 2500. A
		// multiple of 75 divides exactly by 3, so these agree with ScoreBoard.getNbStars.
		if (score >= starsPts) {
			i = 3;
		} else if (score >= starsPts * 2 / 3) {
			i = 2;
		} else if (score >= starsPts / 3) {
			i = 1;
		}

		return i;

	}

	/*
	 * Retourne le nombre total d'étoiles des niveaux du monde pour la
	 * difficulté et la durée correspondantes.
	 */
	public int getNbStarsTotal(int difficulty, int duration, int world) {

		int nb = 0;
		int score;

		// Only level indexes 0 to 49 are counted.
		for (int i = 0; i < 50; i++) {

			score = getHighscore(world, i, difficulty, duration);

			int starsPts = 1000000;

			if (duration == GameConstant.SHORT_GAME) {
				starsPts = GameConstant.NB_BALL_SHORT * 75;
			} else if (duration == GameConstant.NORMAL_GAME) {
				starsPts = GameConstant.NB_BALL_NORMAL * 75;
			} else if (duration == GameConstant.LONG_GAME) {
				starsPts = GameConstant.NB_BALL_LONG * 75;
			}

			if (score >= starsPts) {
				nb += 3;
			} else if (score >= starsPts * 2 / 3) {
				nb += 2;
			} else if (score >= starsPts / 3) {
				nb += 1;
			}

		}

		return nb;

	}

	/*
	 * Retourne le nombre total d'étoiles des mondes 1 et 2 pour la difficulté
	 * correspondante, en gardant pour chaque niveau la meilleure durée.
	 */
	public int getNbStarsTotal(int difficulty) {

		int nb = 0;
		int score;
		int nbStarPerDuration;

		// Only worlds 1 and 2 are counted. Durations are taken as the indexes 0 to
		// NUMBER_DURATION-1.
		for (int world = 1; world <= 2; world++) {
			for (int i = 0; i < 50; i++) {
				nbStarPerDuration = 0;
				for (int duration = 0; duration < GameConstant.NUMBER_DURATION; duration++) {

					score = getHighscore(world, i, difficulty, duration);

					int starsPts = 1000000;

					if (duration == GameConstant.SHORT_GAME) {
						starsPts = GameConstant.NB_BALL_SHORT * 75;
					} else if (duration == GameConstant.NORMAL_GAME) {
						starsPts = GameConstant.NB_BALL_NORMAL * 75;
					} else if (duration == GameConstant.LONG_GAME) {
						starsPts = GameConstant.NB_BALL_LONG * 75;
					}

					// The guards keep the best result over all durations, so a later, lower score
					// never lowers a level's stars.
					if (score >= starsPts) {
						nbStarPerDuration = 3;
					} else if (score >= starsPts * 2 / 3
							&& nbStarPerDuration < 3) {
						nbStarPerDuration = 2;
					} else if (score >= starsPts / 3
							&& nbStarPerDuration < 2) {
						nbStarPerDuration = 1;
					}

				}
				nb += nbStarPerDuration;
			}
		}
		return nb;

	}

	/*
	 * Retourne le nombre d'étoiles pour la difficulté et le monde
	 * correspondant. 0 signifie qu'aucun niveau n'a encore été terminé ou que
	 * les scores finaux sont inférieurs au seuil (voir GameConstant).
	 */
	public int getNbStarsTotal(int difficulty, int world) {

		int nb = 0;
		int score;
		int nbStarPerDuration;

		for (int i = 0; i < 50; i++) {
			nbStarPerDuration = 0;
			for (int duration = 0; duration < GameConstant.NUMBER_DURATION; duration++) {

				score = getHighscore(world, i, difficulty, duration);

				int starsPts = 1000000;

				if (duration == GameConstant.SHORT_GAME) {
					starsPts = GameConstant.NB_BALL_SHORT * 75;
				} else if (duration == GameConstant.NORMAL_GAME) {
					starsPts = GameConstant.NB_BALL_NORMAL * 75;
				} else if (duration == GameConstant.LONG_GAME) {
					starsPts = GameConstant.NB_BALL_LONG * 75;
				}

				if (score >= starsPts) {
					nbStarPerDuration = 3;
				} else if (score >= starsPts * 2 / 3
						&& nbStarPerDuration < 3) {
					nbStarPerDuration = 2;
				} else if (score >= starsPts / 3 && nbStarPerDuration < 2) {
					nbStarPerDuration = 1;
				}

			}
			nb += nbStarPerDuration;
		}
		return nb;

	}

	/*
	 * Retourne le classement (voir GameConstant) pour le niveau et la
	 * difficulté correspondante.
	 */
	public int getIntRank(int numWorld, int numLevel, int difficulty,
			int duration) {
		return levelData.getInt("RA-W" + numWorld + "-L" + numLevel + "-D"
				+ difficulty + "-S" + duration, 0);
	}

	/*
	 * Retourne le meilleur classement (voir GameConstant) pour le niveau fixé
	 */
	public int getBestIntRank(int numWorld, int numLevel, int difficulty) {

		// 0 means no rank recorded at any duration.
		int bestRank = 0;

		if (levelData.getInt("RA-W" + numWorld + "-L" + numLevel + "-D"
				+ difficulty + "-S" + GameConstant.SHORT_GAME, 0) > bestRank) {
			bestRank = levelData.getInt("RA-W" + numWorld + "-L" + numLevel
					+ "-D" + difficulty + "-S" + GameConstant.SHORT_GAME, 0);
		}

		if (levelData.getInt("RA-W" + numWorld + "-L" + numLevel + "-D"
				+ difficulty + "-S" + GameConstant.NORMAL_GAME, 0) > bestRank) {
			bestRank = levelData.getInt("RA-W" + numWorld + "-L" + numLevel
					+ "-D" + difficulty + "-S" + GameConstant.NORMAL_GAME, 0);
		}

		if (levelData.getInt("RA-W" + numWorld + "-L" + numLevel + "-D"
				+ difficulty + "-S" + GameConstant.LONG_GAME, 0) > bestRank) {
			bestRank = levelData.getInt("RA-W" + numWorld + "-L" + numLevel
					+ "-D" + difficulty + "-S" + GameConstant.LONG_GAME, 0);
		}

		return bestRank;

	}

	/*
	 * Retourne le nombre de niveaux du monde entré en paramètres qui ne sont
	 * pas "aux enfers".
	 */
	public int getNbLevelsCleared(int numWorld) {

		int nbLevelsCleared = 0;
		for (int i = 0; i < 50; i++) {
			// A level counts as cleared if any difficulty has a rank above 0.
			if (getBestIntRank(numWorld, i, GameConstant.EASY)
					+ getBestIntRank(numWorld, i, GameConstant.MEDIUM)
					+ getBestIntRank(numWorld, i, GameConstant.HARD) > 0) {
				nbLevelsCleared++;
			}

		}

		return nbLevelsCleared;

	}

	/*
	 * Retourne true si le niveau a été déjà joué pour la difficulé et le temps
	 * de jeu correspondants et retourne false sinon.
	 */
	public boolean isPlayed(int numWorld, int numLevel, int difficulty,
			int duration) {
		return levelData.getBoolean(
				"PL-W" + numWorld + "-L" + numLevel + "-D" + difficulty + "-S"
						+ duration, false);
	}

	/**
	 * True if the level was played at any of the three durations.
	 */
	public boolean isPlayed(int numWorld, int numLevel, int difficulty) {
		boolean isPlayed = false;
		if (levelData.getBoolean(
				"PL-W" + numWorld + "-L" + numLevel + "-D" + difficulty + "-S"
						+ GameConstant.SHORT_GAME, false) == true) {
			isPlayed = true;
		}

		if (levelData.getBoolean(
				"PL-W" + numWorld + "-L" + numLevel + "-D" + difficulty + "-S"
						+ GameConstant.NORMAL_GAME, false) == true) {
			isPlayed = true;
		}

		if (levelData.getBoolean(
				"PL-W" + numWorld + "-L" + numLevel + "-D" + difficulty + "-S"
						+ GameConstant.LONG_GAME, false) == true) {
			isPlayed = true;
		}

		return isPlayed;
	}

	/*
	 * Retourne le classement correspondant au niveau et la difficulté entrés en
	 * paramètres. Retourne une chaine vide si le niveau n'a pas été terminé ou
	 * que le niveau est "aux enfers".
	 */
	public String getRank(int numWorld, int numLevel, int difficulty,
			int duration) {
		int intRank = levelData.getInt("RA-W" + numWorld + "-L" + numLevel
				+ "-D" + difficulty + "-S" + duration, 0);

		// Ranks run from 1 (F) to 20 (S+). Any other value, including 0 for no rank, gives an
		// empty string.
		return intRank == 20 ? "S+"
				: intRank == 19 ? "S"
						: intRank == 18 ? "S-"
								: intRank == 17 ? "A+"
										: intRank == 16 ? "A"
												: intRank == 15 ? "A-"
														: intRank == 14 ? "B+"
																: intRank == 13 ? "B"
																		: intRank == 12 ? "B-"
																				: intRank == 11 ? "C+"
																						: intRank == 10 ? "C"
																								: intRank == 9 ? "C-"
																										: intRank == 8 ? "D+"
																												: intRank == 7 ? "D"
																														: intRank == 6 ? "D-"
																																: intRank == 5 ? "E+"
																																		: intRank == 4 ? "E"
																																				: intRank == 3 ? "E"
																																						: intRank == 2 ? "E-"
																																								: intRank == 1 ? "F"
																																										: "";
	}

	/*
	 * Retourne true si le niveau est débloqué et false sinon.
	 */
	public boolean isUnlock(int numWorld, int numLevel) {
		return levelData.getBoolean("UL-W" + numWorld + "-L" + numLevel, false);
	}

	/*
	 * Met à jour le meilleur score atteint pour le niveau et la difficulté
	 * correspondants si le score est supérieur à l'ancien meilleur score.
	 */
	public void setHighscore(int numWorld, int numLevel, int difficulty,
			int duration, int score) {
		// Only a strictly higher score is written, so a score of 0 is never stored and reads the
		// same as the default.
		if (levelData.getInt("HS-W" + numWorld + "-L" + numLevel + "-D"
				+ difficulty + "-S" + duration, 0) < score) {
			levelDataEditor.putInt("HS-W" + numWorld + "-L" + numLevel + "-D"
					+ difficulty + "-S" + duration, score);
			levelDataEditor.commit();
		}
	}

	/*
	 * Met à jour le meilleur classement atteint pour le niveau et la difficulté
	 * correspondants si le classement est supérieur au classement existant.
	 */
	public void setRank(int numWorld, int numLevel, int difficulty,
			int duration, int rank) {
		// The default of -1 means the first rank of 0 or more is always stored. Reads use a
		// default of 0, so a stored 0 and a missing entry look the same.
		if (levelData.getInt("RA-W" + numWorld + "-L" + numLevel + "-D"
				+ difficulty + "-S" + duration, -1) < rank) {
			levelDataEditor.putInt("RA-W" + numWorld + "-L" + numLevel + "-D"
					+ difficulty + "-S" + duration, rank);
			levelDataEditor.commit();
		}
	}

	/*
	 * Passe à true si le niveau a été déjà joué pour la difficulé et le temps
	 * de jeu correspondants
	 */
	public void setPlayed(int numWorld, int numLevel, int difficulty,
			int duration) {

		levelDataEditor.putBoolean("PL-W" + numWorld + "-L" + numLevel + "-D"
				+ difficulty + "-S" + duration, true);
		levelDataEditor.commit();
	}

	/*
	 * Fixe le niveau correspondant comme débloqué.
	 */
	public void unlockLevel(int numWorld, int numLevel) {
		levelDataEditor.putBoolean("UL-W" + numWorld + "-L" + numLevel, true);
		levelDataEditor.commit();
	}

	/*
	 * Retourne le nombre de crédits
	 */
	public int getNbCredit() {
		return options.getInt("Credit", 0);
	}

	/*
	 * Retourne le nombre de bonus piston
	 */
	public int getPistonPower() {
		return options.getInt("PistonPower", 0);
	}

	/*
	 * Retourne le nombre de bonus redispatcheur de bombes
	 */
	public int getBombGenerator() {
		return options.getInt("BombGenerator", 0);
	}

	/*
	 * Retourne le nombre de bonus redispatcheur de bonus
	 */
	public int getMultiGenerator() {
		return options.getInt("MultiGenerator", 0);
	}

	/*
	 * Retourne le nombre de bonus switch de sphères
	 */
	public int getBallSwitch() {
		return options.getInt("BallSwitch", 0);
	}

	/*
	 * Retourne la dernière difficulté jouée
	 */
	public int getDifficulty() {
		return options.getInt("Difficulty", GameConstant.EASY);
	}

	/*
	 * Retourne la dernière durée jouée
	 */
	public int getDuration() {
		return options.getInt("Duration", GameConstant.SHORT_GAME);
	}

	/*
	 * Retourne la dernière vitesse jouée
	 */
	public int getSpeed() {
		return options.getInt("Speed", GameConstant.MODE_SPEED_FAST);
	}

	/*
	 * Retourne la dernière page de niveau cliqué sur le worldmap
	 */
	public int getPageLevel(int numWorld) {
		return options.getInt("PageLevel-W" + numWorld, 0);
	}

	/*
	 * Retourne les options d'animation du fond
	 */
	public int getBGOptions() {
		return options.getInt("BGOptions", GameConstant.BACKGROUND_MOVING);
	}

	/*
	 * Retourne le volume de la musique
	 */
	public float getVolumeMusic() {
		// Music defaults to 0.3 and effects to full volume.
		return options.getFloat("VolumeMusic",  0.3f);
	}

	/*
	 * Retourne le volume des effets sonores
	 */
	public float getVolumeFX() {
		return options.getFloat("VolumeFX", 1f);
	}

	/*
	 * Met à jour le nombre de crédits
	 */
	public void setNbCredit(int credit) {
		optionsEditor.putInt("Credit", credit);
		optionsEditor.commit();
	}

	/*
	 * Met à jour le nombre de bonus piston
	 */
	public void setPistonPower(int pistonPower) {
		optionsEditor.putInt("PistonPower", pistonPower);
		optionsEditor.commit();
	}

	/*
	 * Met à jour le nombre de bonus redispatcheur de bombes
	 */
	public void setBombGenerator(int bombGenerator) {
		optionsEditor.putInt("BombGenerator", bombGenerator);
		optionsEditor.commit();
	}

	/*
	 * Met à jour le nombre de bonus redispatcheur de bonus
	 */
	public void setMultiGenerator(int multiGenerator) {
		optionsEditor.putInt("MultiGenerator", multiGenerator);
		optionsEditor.commit();
	}

	/*
	 * Met à jour le nombre de bonus switch de sphères
	 */
	public void setBallSwitch(int ballSwitch) {
		optionsEditor.putInt("BallSwitch", ballSwitch);
		optionsEditor.commit();
	}

	/*
	 * Met à jour la dernière difficulté utilisée
	 */
	public void setDifficulty(int difficulty) {
		optionsEditor.putInt("Difficulty", difficulty);
		optionsEditor.commit();
	}

	/*
	 * Met à jour la dernière durée utilisée
	 */
	public void setDuration(int duration) {
		optionsEditor.putInt("Duration", duration);
		optionsEditor.commit();
	}

	/*
	 * Met à jour la dernière vitesse jouée
	 */
	public void setSpeed(int speed) {
		optionsEditor.putInt("Speed", speed);
		optionsEditor.commit();
	}

	/*
	 * Met à jour la dernière page de niveau cliqué sur le worldmap
	 */
	public void setPageLevel(int numWorld, int pageLevel) {
		optionsEditor.putInt("PageLevel-W" + numWorld, pageLevel);
		optionsEditor.commit();
	}

	/*
	 * Met à jour les options d'animation du fond
	 */
	public void setBGOptions(int bgOption) {
		optionsEditor.putInt("BGOptions", bgOption);
		optionsEditor.commit();
	}

	/*
	 * Met à jour le volume de la musique
	 */
	public void setVolumeMusic(float VolumeMusic) {
		optionsEditor.putFloat("VolumeMusic", VolumeMusic);
		optionsEditor.commit();
	}

	/*
	 * Met à jour le volume des effets sonores
	 */
	public void setVolumeFX(float VolumeFX) {
		optionsEditor.putFloat("VolumeFX", VolumeFX);
		optionsEditor.commit();
	}

	/*
	 * Retourne le statut de la musique
	 */
	public boolean isMusicMute() {
		return options.getBoolean("MMus", false);
	}

	/*
	 * Retourne le statut des effets sonores
	 */
	public boolean isFXMute() {
		return options.getBoolean("MFX", false);
	}

	/*
	 * Met à jour le statut de la musique
	 */
	public void setMusicMute(boolean mute) {
		optionsEditor.putBoolean("MMus", mute);
		optionsEditor.commit();
	}

	/*
	 * Met à jour le statut des effets sonores
	 */
	public void setFXMute(boolean mute) {
		optionsEditor.putBoolean("MFX", mute);
		optionsEditor.commit();
	}

}
