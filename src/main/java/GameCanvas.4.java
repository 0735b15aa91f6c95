import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose screens are selected by menuState. Key presses change state here.
 */
public final class GameCanvas extends Canvas implements Runnable {

  private String homeUrl = "http://wap.gameportal.example/?from=game";
  /**
   * Proportional face, plain style, small size, using the MIDP Font constant values.
   */
  private final Font font = Font.getFont(64, 0, 8);
  private GameMidlet midlet;
  private GameState state;
  private boolean running = true;
  private int menuState = 0;
  private int frameCount = 0;
  private int counter = 0;
  private int subCounter = 0;
  private int lastSelection = -1;
  private Image endingImage;
  private boolean confirmArmed;
  private boolean overwritePrompt;
  private boolean overwriteConfirmed;
  private boolean hasSave;
  private int comboCount;
  private boolean subMenuOpen;
  private boolean subMenuShown;
  private int dialogIndex;
  private String[] shopItems;
  private boolean shopPromptShown;
  private boolean purchaseSucceeded;
  private boolean itemMaxed;
  private int money;
  private int baseLives;
  private int basePower;
  private int baseWeapon;
  private int baseBombs;
  private int planeChoice;
  private int weaponChoice;
  private int planeStep;
  private int lifeStep;
  private int powerStep;
  private int weaponStep;
  private int bombStep;
  private int selectedPlane;
  private static Image backgroundPhoto;
  private static Image stageImage;
  private int playerX;
  private int playerY;
  private int lives;
  private int power;
  private int weapon;
  private int bombs;
  private boolean upPressed;
  private boolean downPressed;
  private boolean leftPressed;
  private boolean rightPressed;
  private int introTimer;
  private int stageTimer;
  private int currentLevel;
  boolean alive;
  private boolean gameStarted;
  private int bestScore;
  private int lastKey;
  /**
   * Four entries, indexed by pauseMenuIndex 0..3 in the pause-menu state.
   */
  private static String[] pauseMenuItems = {"\u8fd4\u56de\u6e38\u620f", "\u6e38\u620f\u5e2e\u52a9", "\u56de\u4e3b\u83dc\u5355",
      "\u9000\u51fa\u6e38\u620f"};
  private int pauseMenuIndex;
  private int shopIndex;
  private int stageVariant;
  private int secretPressCount;
  private int remainingContinues;
  private int levelSelectAnim;
  private int selectedLevel;
  private static boolean tutorialUnlocked = false;
  private boolean tutorialPaused;
  private int tutorialTimer;
  private boolean levelSelectEnabled;
  private int tutorialCounter;
  private boolean tutorialMoveDone;
  private boolean tutorialFireDone;
  private boolean tutorialBombDone;
  private boolean tutorialItemDone;
  private boolean tutorialDodgeDone;
  private int tutorialPage;
  private boolean tutorialSecondPart;
  private boolean tutorialStarted;
  private boolean actionPhase;
  /**
   * These fields are static, so the typed name and cursor position are kept across instances of
   * this canvas.
   */
  private static final StringBuffer nameBuffer = new StringBuffer("");
  private static int cursorColumn = 0;
  private static int cursorRow = 0;
  private String alphabet;
  private int storyPage;

  /**
   * Handles key input by dispatching on menuState. The key is stored in lastKey first because each
   * state's switch reads lastKey, not keyCode.
   */
  protected final void keyPressed(final int keyCode) {
    // In state 99, bestScore holds the state to return to. Any key except -999 restores it, then
    // bestScore is set to 888; no other handling runs for the press.
    if (menuState == 99) {
      if (keyCode != -999) {
        menuState = bestScore;
        bestScore = 888;
      }
      return;
    }
    lastKey = keyCode;
    // The first key press during the intro skips the timer to 100, and a press between 100 and 200
    // skips it to 200. A timer of exactly 100 is left as is.
    if (menuState == 1 && introTimer < 100) {
      introTimer = 100;

    } else if ((menuState == 1 && introTimer > 100) && (introTimer < 200)) {
      introTimer = 200;
    }
    switch (menuState) {
      case 2:
        switch (lastKey) {
          case -2:
          case 56:
            if (!subMenuOpen) {
              // The main menu has six entries (0..5) and wraps at both ends; the submenu has two
              // (0..1).
              comboCount = ++comboCount > 5 ? 0 : comboCount;
            } else {
              dialogIndex = ++dialogIndex > 1 ? 0 : dialogIndex;
            }
            break;

          case -1:
          case 50:
            if (!subMenuOpen) {
              comboCount = --comboCount < 0 ? 5 : comboCount;
            } else {
              dialogIndex = --dialogIndex < 0 ? 1 : dialogIndex;
            }
            break;
          case -7:
            subMenuOpen = false;
            subMenuShown = false;
            overwriteConfirmed = false;
            overwritePrompt = false;
            break;
          case -5:
          case -6:
          case 53:
            switch (comboCount) {
              case 0:
                subMenuOpen = true;
                // A first confirm only opens the submenu; dialogIndex (0..1) is acted on only once
                // subMenuShown is true.
                if (subMenuShown) {
                  switch (dialogIndex) {
                    case 0:
                      if (!hasSave) {
                        setState(24);
                        break;
                      }
                      // With a save present, the first confirm only raises the overwrite prompt.
                      // Progress is wiped only once overwriteConfirmed is true.
                      overwritePrompt = true;
                      if (overwriteConfirmed) {
                        // Start over: reset progress before entering a new name
                        selectedLevel = 0;
                        currentLevel = 0;
                        remainingContinues = 3;
                        power = 4;
                        lives = 4;
                        weapon = 0;
                        bombs = 1;
                        stageImage = null;
                        hasSave = false;
                        actionPhase = false;
                        // The reset values are saved before entering name entry, so stored
                        // progress already matches the new game.
                        saveGame();
                        setState(24);
                        overwritePrompt = false;
                      }
                      break;
                    case 1:
                      // The tutorial unlock counter restarts every time level select is entered
                      // from this menu.
                      secretPressCount = 0;
                      setState(22);
                  }
                }
                break;
              case 1:
                // If the image fails to load, the error is only logged, and the state still
                // changes with endingImage unchanged.
                try {
                  endingImage = Image.createImage("/last.png");
                } catch (final IOException e) {
                  e.printStackTrace();
                }
                menuState = 225;
                lastKey = 0x22b8;
                break;
              case 2:
                setState(21);
                break;
              case 3:
                setState(10);
                break;
              case 4:
                setState(3);
                break;
              case 5:
                menuState = 226;
                try {
                  endingImage = Image.createImage("/last.png");
                } catch (final IOException e) {
                  e.printStackTrace();
                }

                break;
            }

            break;
          case -3:
            subMenuOpen = false;
            subMenuShown = false;
            break;
        }
        break;
      case 3:
        switch (lastKey) {
          case -7:
            setState(2);
            break;
        }
        break;
         
          
      case 8:
        
        switch (lastKey) {
          case -6:
            // With no lives left, this key continues: lives and power are restored from the shop
            // base values and the stage restarts. The return skips the pause-menu handling below.
            if (lives == 0) {
              actionPhase = true;
              lives = baseLives;
              power = basePower;
              stageVariant = randomInt(0, 2);
              gameStarted = true;
              setState(14);
              return;
            }
            // During play this key opens the pause menu; clearFlags runs first.
            if (running && actionPhase) {
              clearFlags();
              menuState = 116;
              lastKey = 0x22b8;

            }
            break;
          case -5:
            if (running && actionPhase) {
              fireBurst();
            }
            if (!actionPhase) {
              // Each level has its own number of story pages
              switch (currentLevel) {
                case 1:
                  storyPage = ++storyPage > 4 ? 4 : storyPage;
                  break;

                case 2:
                  storyPage = ++storyPage > 8 ? 8 : storyPage;
                  break;

                case 3:
                  storyPage = ++storyPage > 5 ? 5 : storyPage;
                  break;

                case 4:
                  storyPage = ++storyPage > 8 ? 8 : storyPage;
                  break;

                default:
                  
                  break;
              }
            }
            
            break;
          case -1:
          case 50:
            if (running) {
              upPressed = true;
            }
            break;
          case -2:
          case 56:
            if (running) {
              downPressed = true;
            }
            break;
          case -3:
          case 52:
            if (running) {
              leftPressed = true;
            }
            
            break;
          case -4:
          case 54:
            if (running) {
              rightPressed = true;
            }
            
            break;
          case -7:
            // With no lives left, this key gives up and returns to the main menu, ending the
            // current game.
            if (lives == 0) {
              actionPhase = true;
              gameStarted = false;
              setState(2);
              break;
            }
            
            break;
            case 48:
            case 53:
            if (running && actionPhase) {
              fireBurst();
            }
            


          default:
            break;
        }
        break;
    
        case 10:
           switch (this.lastKey) {
          case -7:
            // Help returns to the pause menu during a game and to the main menu otherwise.
            if (gameStarted) {
              menuState = 116;
            } else {
              this.setState(2);
            }
          default:
            break;
        }
        
               
        break;
        case 12:
        
        switch (lastKey) {
          case -6:
            // From level 4 on, this key goes to state 13 instead of advancing.
            if (currentLevel >= 4) {
              setState(13);
              break;
            }
            
            // Advancing takes two presses: the first only arms confirmArmed. hasSave is set before
            // saveGame so the saved data records that a save exists.
            if (confirmArmed) {
              storyPage = 0;
              currentLevel++;
              selectedLevel++;
              hasSave = true;
              saveGame();
              setState(22);
            } else {
              confirmArmed = true;
            }
            
            break;

          default:
            break;
        }
         
        break;
        case 13:
          switch (lastKey) {
            case -6:
              this.setState(2);
              gameStarted = false;
              break;

            default:
              break;
          }
          break;
       
      case 20:
        this.setState(2);
        break;
        // Shop screen
        case 21:
        switch (this.lastKey) {
          case -7:
            // Back leaves the shop only when no purchase step is open. Otherwise it just cancels
            // the open step and stays in the shop.
            if (planeStep == 0 && lifeStep == 0 && powerStep == 0 && weaponStep == 0 && bombStep == 0) {
              shopPromptShown = false;
              planeStep = 0;
              lifeStep = 0;
              powerStep = 0;
              bombStep = 0;
              weaponStep = 0;
              setState(2);
            } else {
              shopPromptShown = false;
              planeStep = 0;
              lifeStep = 0;
              powerStep = 0;
              bombStep = 0;
              weaponStep = 0;
              setState(21);
            }
            break;
          case -1:
            shopPromptShown = false;
            planeStep = 0;
            lifeStep = 0;
            powerStep = 0;
            bombStep = 0;
            weaponStep = 0;
            // Up and down cancel any open purchase step. The index is clamped to
            // 0..shopItems.length-1 without wrapping, so shopItems must be non-null in this state.
            shopIndex = --shopIndex < 0 ? 0 : shopIndex;
            break;
          case -2:
            shopPromptShown = false;
            planeStep = 0;
            lifeStep = 0;
            powerStep = 0;
            bombStep = 0;
            weaponStep = 0;
            shopIndex = ++shopIndex > shopItems.length - 1 ? shopItems.length - 1 : shopIndex;
            break;
          case -3:
            // Left/right change a choice only while that item's choice prompt is open (step 1).
            // Weapons wrap over 0..2 and planes over 0..4.
            if (weaponStep == 1) {
              weaponChoice = --weaponChoice < 0 ? 2 : weaponChoice;
            }
            if (planeStep == 1) {
              planeChoice = --planeChoice < 0 ? 4 : planeChoice;
            }
            break;
          case -4:
            if (weaponStep == 1) {
              weaponChoice = ++weaponChoice > 2 ? 0 : weaponChoice;
            }
            if (planeStep == 1) {
              planeChoice = ++planeChoice > 4 ? 0 : planeChoice;
            }
            break;
          case -5:
          case -6:
            switch (shopIndex) {
              case 0:
                // The plane purchase takes three presses in a cycle: 1 opens the choice prompt
                // (left/right pick planeChoice), 2 pays 20 and applies it, and a third press wraps
                // to 0. With money 25 the second press leaves 5; with 15 it fails and money is
                // unchanged.
                planeStep = ++planeStep > 2 ? 0 : planeStep;
                itemMaxed = false;
                if (planeStep > 0) {
                  shopPromptShown = true;
                  if (planeStep >= 2) {
                    // The check allows spending down to exactly zero; money 20 ends at 0.
                    if (money - 20 >= 0) {
                      shopPromptShown = false;
                      purchaseSucceeded = true;
                      money -= 20;
                      selectedPlane = planeChoice;
                      // The shared static background image is dropped once the plane changes.
                      backgroundPhoto = null;
                    } else {
                      shopPromptShown = false;
                      purchaseSucceeded = false;
                    }
                  }
                }
                break;
              case 1:
                // lifeStep toggles 0/1, so only every other press buys a life. Lives have no upper
                // cap here.
                lifeStep = ++lifeStep > 1 ? 0 : lifeStep;
                if (lifeStep == 1) {
                  itemMaxed = false;
                  if (money - 20 >= 0) {
                    money -= 20;
                    baseLives += 1;
                    purchaseSucceeded = true;
                    shopPromptShown = false;
                  } else {
                    shopPromptShown = false;
                    purchaseSucceeded = false;
                  }
                }

                break;
              case 2:
                // Power is capped at 7. At the cap, a press shows the maxed prompt instead of
                // charging.
                if (basePower >= 7) {
                  powerStep = ++powerStep > 1 ? 0 : powerStep;
                  if (powerStep == 1) {
                    basePower = 7;
                    itemMaxed = true;
                    shopPromptShown = true;
                  }
                } else {
                  powerStep = ++powerStep > 1 ? 0 : powerStep;
                  if (powerStep == 1) {
                    itemMaxed = false;
                    if (money - 20 >= 0) {
                      money -= 20;
                      basePower += 1;
                      shopPromptShown = false;
                      purchaseSucceeded = true;
                    } else {
                      shopPromptShown = false;
                      purchaseSucceeded = false;
                    }
                  }
                }

                break;
              case 3:
                // The weapon purchase uses the same three-press cycle as the plane, at a cost of
                // 30, and applies weaponChoice (0..2).
                weaponStep = ++weaponStep > 2 ? 0 : weaponStep;
                itemMaxed = false;
                if (weaponStep > 0) {
                  shopPromptShown = true;
                  if (weaponStep >= 2) {
                    if ((money - 30) >= 0) {
                      money -= 30;
                      baseWeapon = weaponChoice;
                      shopPromptShown = false;
                      purchaseSucceeded = true;
                    } else {
                      shopPromptShown = false;
                      purchaseSucceeded = false;
                    }
                  }
                }
                break;
              case 4:
                // Bombs are capped at 3 and cost 50. At the cap, itemMaxed is set but, unlike
                // power, no prompt flag is raised.
                if (baseBombs >= 3) {
                  bombStep = ++bombStep > 1 ? 0 : bombStep;
                  if (bombStep == 1) {
                    baseBombs = 3;
                    itemMaxed = true;
                    purchaseSucceeded = false;
                    shopPromptShown = false;
                  }
                } else {
                  bombStep = ++bombStep > 1 ? 0 : bombStep;
                  if (bombStep == 1) {
                    itemMaxed = false;
                    if ((money - 50) >= 0) {
                      money -= 50;
                      baseBombs += 1;
                      shopPromptShown = false;
                      purchaseSucceeded = true;
                    } else {
                      shopPromptShown = false;
                      purchaseSucceeded = false;
                    }
                  }
                }
                break;
            }
            break;
        }
        break;
    
        case 22:
        
        switch (lastKey) {
          case -6:
            if(levelSelectEnabled) {
              // Only selectedLevel 1 rebuilds the game through startNewGame; levels 2 to 4 set
              // currentLevel directly. Every level restores lives and power from the shop base
              // values.
              switch (selectedLevel) {
                case 1:
                  actionPhase = false;
                  releaseSprite();
                  startNewGame();
                  stageTimer=0;
                  lives = baseLives;
                  power = basePower;
                  stageVariant = randomInt(0, 2);
                  setState(14);
                  
                  System.gc();
                  break;
                case 2: 
                  actionPhase = false;
                  lives = baseLives;
                  power = basePower;
                  currentLevel = 2;
                  stageTimer=0;
                  stageVariant = randomInt(0, 2);
                  setState(14);
                  break;
                case 3: 
                  
                  actionPhase = false;
                  
                  lives = baseLives;
                  power = basePower;

                  currentLevel = 3;
                  stageTimer=0;
                  stageVariant = randomInt(0, 2);
                  setState(14);
                
                break;
                case 4:

                  actionPhase = false;
                  lives = baseLives;
                  power = basePower;

                  
                  currentLevel = 4;
                  stageTimer=0;
                  stageVariant = randomInt(0, 2);
                  setState(14);
                  break;

                default:
                  break;
              }

              break;
            } else if (tutorialUnlocked) {
              System.out.println("\u8fdb\u5165\u6559\u5b66\u6a21\u5f0f");

              // Starts the tutorial as level 0. The state is set to 23 both before and after
              // resetStage, so it is 23 whatever resetStage leaves.
              currentLevel = 0;
              lives = baseLives;
              power = basePower;
              weapon = baseWeapon;
              bombs = baseBombs;
              playerX = 120;
              playerY = 340;
              tutorialStarted = false;
              frameCount = 0;
              tutorialSecondPart = false;
              tutorialMoveDone = false;
              tutorialFireDone = false;
              tutorialBombDone = false;
              tutorialItemDone = false;
              tutorialDodgeDone = false;
              tutorialPaused = false;
              tutorialTimer = 0;
              weapon = 0;
              bombs = 1;
              tutorialPage = 0;
              tutorialCounter = 0;
              actionPhase = false;
              setState(23);
              resetStage();
              setState(23);
              break;
            }
            break;
          case -7:
            setState(2);
            break;
          case -2:
            if (levelSelectEnabled) {
              // Down lowers the level, never below 1. Up raises it, never above currentLevel.
              selectedLevel = --selectedLevel <= 0 ? 1 : selectedLevel;
              levelSelectAnim = 0;
            }
            break;
          case -1:
            if (levelSelectEnabled) {
              selectedLevel = ++selectedLevel > currentLevel ? currentLevel : selectedLevel;
              levelSelectAnim = 0;
            }
            break;
          case -5:
            // Pressing this key three times unlocks the tutorial
            if (!tutorialUnlocked) {
              // The counter is clamped at 3. tutorialUnlocked is static, so once set it holds for
              // every instance for the life of the class.
              secretPressCount++;
            }
            if (secretPressCount >= 3) {
              secretPressCount = 3;
              tutorialUnlocked = true;
            }
          default:
            break;
        }
        break;
    
        case 23:
       switch (lastKey) {
          case -1:
          case 50:
            if (running) {
              upPressed = true;
            }
            break;
          case -2:
          case 56:
            if (running) {
              downPressed = true;
              System.out.println("down keypress");
            }
            break;
          case -3:
          case 52:
            if (running) {
              leftPressed = true;
            }
            break;
          case -4:
          case 54:
            if (running) {
              rightPressed = true;
            }
            break;
          case 48:
            if (running && actionPhase) {
              fireBurst();
            }
            break;
          case 53:
            if (running && actionPhase) {
              fireBurst();
            }
            break;
          case -5:
            if (running && actionPhase) {
              fireBurst();
          }
           
         
          
    
          // Page flow on this key: in the intro (neither flag set) each press outside action moves
          // tutorialPage 0→1→2→3. Reaching 3 sets tutorialStarted and actionPhase, so three
          // presses from page 0 start the first exercise.
          if ( !tutorialStarted &&  !tutorialSecondPart) {

            if (!actionPhase) {
              tutorialPage++;
            }
            
            if (tutorialPage >= 3) {
              tutorialPage = 3;
              tutorialStarted = true;
              actionPhase = true;
            }
          } else {
            // After the first exercise, a press outside action at page 0 jumps to page 4 and opens
            // the second part. The increment below then makes it 5, and further presses stop at 6.
            if (!tutorialSecondPart &&  tutorialStarted) {  

              if (!actionPhase) {
                
                if (tutorialPage == 0) {
                  tutorialPage = 4;
                  tutorialSecondPart = true;

                  
                }
               
                tutorialPage++;
                
                if (tutorialPage > 6) {
                  tutorialPage = 6;

                  
                  
                }
              }
            } else if (tutorialSecondPart) {

              // In the second part, pages keep rising outside action. Once the page passes 6,
              // actionPhase is set and further increments stop.
              if (!actionPhase) {
                tutorialPage++;
              }
              if (tutorialPage > 6) {
              
                actionPhase = true;
              }
            }
          }
          break;
          case -6:
          // Returning to level select takes two presses, and only when level select is enabled.
          if (levelSelectEnabled) {
            if (confirmArmed) {
              setState(22);
            } else confirmArmed=true;
          }
          break;
          case -7:
          // Restarts the first part only when it has started, the second part has not, and page 1
          // is showing. It clears every exercise flag and returns to page 0.
          if (!tutorialSecondPart && tutorialStarted) {
            if (tutorialPage == 1) {
              tutorialStarted = false;
              tutorialMoveDone = false;
              tutorialFireDone = false;
              tutorialBombDone = false;
              tutorialItemDone = false;
              tutorialDodgeDone = false;
              tutorialPaused = false;
              tutorialTimer = 0;
              weapon = 0;
              bombs = 1;
              tutorialPage = 0;
              tutorialCounter = 0;
              actionPhase = false;
              setState(23);
              
            }
          }
          break;
        }
        break;
    
        // Name entry: a grid of 7 columns and 4 rows whose last cell deletes a character
        case 24:
        
        switch (lastKey) {
          case -7:
            setState(22);
            break;
          case -6:
            final String letters = this.alphabet;
            if (cursorRow * 5 + cursorColumn < 28) {
              if (cursorColumn == 6 && cursorRow == 3) {
                if (nameBuffer.length() > 0) {
                  nameBuffer.deleteCharAt(nameBuffer.length() - 1);
                }
              } else if (nameBuffer.length() < 5) {
                // Cells are numbered column + row*7 across the 7x4 grid, so alphabet must hold at
                // least the 27 letter cells. Names are capped at 5 characters; deleting from an
                // empty name does nothing.
                nameBuffer.append(letters.charAt(cursorColumn + cursorRow * 7));
              }
            }
            break;
          case -1:
            // Up and down wrap between rows 0 and 3, and left and right wrap between columns 0 and
            // 6, so the cursor stays inside the grid.
            if (cursorRow > 0) {
              cursorRow--;
            } else {
              cursorRow = 3;
              if (cursorColumn > 6) {
                cursorColumn = 6;
              }
              cursorRow = 3;
            }
            break;
          case -2:
            if (cursorRow == 3) {
              cursorRow = 0;
            }
            else {
              if (cursorRow == 2 && cursorColumn > 6) {
                cursorColumn = 6;
              }
              cursorRow += 1;              
            }
            break;
          case -3:
            if (cursorColumn > 0) {
              cursorColumn--;
            } else {
              if (cursorRow < 3) {
                cursorColumn = 6;
              } else {
                cursorColumn = 6;
              }
            }
            break;
          case -4:
            if (cursorRow < 3) {
              if (cursorColumn == 6) {
                cursorColumn = 0;
              }
              else {
                cursorColumn++;
              }
            } else {
              if (cursorColumn == 6) {
                cursorColumn = 0;
              } else {
                cursorColumn++;
              }
            }
            break;
          
        }
        break;
        case 103:
        switch (lastKey) {
          case -7:
          setState(116);
          actionPhase = false;
          clearFlags();
          lastKey = 0x22b8;

          break;
          
         
          case -6:
          // Confirming here leaves the game: submenu and overwrite flags are cleared so the main
          // menu opens in its initial state.
          subMenuOpen = false;
          subMenuShown = false;
          overwriteConfirmed = false;
          overwritePrompt = false;
          clearFlags();
          setState(2);
          gameStarted = false;
          lastKey = 0x22b8;
          break;
          
        }
        break;

      case 105:
        switch (lastKey) {
          case -7:
            try {
                // alive is cleared before destroyApp. Exceptions from shutting down are ignored so
                // notifyDestroyed is still attempted.
                alive = false;
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
            } catch (final Exception ex) {}
            lastKey = 0x22b8;
            break;
          case -6:

              // The platform request is made before the MIDlet is destroyed. If it fails, the
              // error is logged and the exit still goes ahead.
              try {
                  GameMidlet.app.platformRequest(this.homeUrl);
              } catch (final Exception e) {
                e.printStackTrace();
              }
              try {
                  alive = false;
                  midlet.destroyApp(false);
                  midlet.notifyDestroyed();
              } catch (final Exception ex) {}
              lastKey = 0x22b8;

            break;
                
          default:
            break;
        }
        break;
      case 116:
        switch (lastKey) {
            case -2:
            case 56:


              // The pause menu wraps over pauseMenuItems.
              pauseMenuIndex++;
              if (pauseMenuIndex > pauseMenuItems.length - 1) {
                pauseMenuIndex = 0;
              }
              // Clears the matching movement flag so it is not still set when play resumes.
              downPressed = false;
              break;
            case -1:
            case 50:
              

              pauseMenuIndex--;
              if (pauseMenuIndex < 0) {
                pauseMenuIndex = pauseMenuItems.length - 1;
              }
              upPressed = false;
              break;
            case -5:
            case -6:
            case 53:
              // Entries: 0 resumes play, 1 opens help (which returns here), 2 asks before leaving
              // for the main menu, and 3 opens state 226.
              switch (pauseMenuIndex) {
                case 0:
                  menuState = 8;
                  lastKey = 0x22b8;

                  break;
                case 1:
                  menuState = 10;
                  lastKey = 0x22b8;
                  break;
                case 2:
                  menuState = 103;
                  lastKey = 0x22b8;
                  break;
                case 3:
                  menuState = 226;
                  // The image is loaded only if no earlier load succeeded, so it is reused.
                  if (endingImage == null) {
                    try {
                      endingImage = Image.createImage("/last.png");
                    } catch (final IOException e) {
                      e.printStackTrace();
                    }
                  }
                  lastKey = 0x22b8;
                  break;
              }
          }
        break;
      case 225:
        switch (lastKey) {
          case -6:
            try {
                GameMidlet.app.platformRequest(this.homeUrl);
            } catch (final Exception e) {
              e.printStackTrace();
            }
            try {
                alive = false;
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
            } catch (final Exception ex) {}
            lastKey = 0x22b8;
            break;
          case -7:
            menuState = 2;
            lastKey = 0x22b8;
            break;
        }
        break;

      case 226:
        switch (lastKey) {
          case -6:

            // Back returns to the pause menu during a game and to the main menu otherwise. The
            // other key moves on to the exit prompt, state 105.
            if (gameStarted) {
              menuState = 116;
            } else {
              menuState = 2;
            }
            lastKey = 0x22b8;
            break;
          case -7:
            menuState = 105;
            lastKey = 0x22b8;
            break;
        }
       

      case 100:
        break;
        
      

    }

  }

}
