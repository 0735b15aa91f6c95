import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
   private String portalUrl = "http://wap.portal.example/?from=game";
   /**
    * Proportional face (64), plain style (0), small size (8).
    */
   private final Font font = Font.getFont(64, 0, 8);

   private GameMidlet midlet;
   private Boss state;

   private int menuState = 0;
   private int frameCount = 0;
   private boolean soundEnabled;
   private Image image;
   private boolean toggled;
   private boolean pending;

   private final int[] hitRangeX;
   private final int[] angleTable;

   // 图片
   private static Image bulletImage2;
   private static Image mineImage;
   private static Image[] bulletImages = new Image[4];
   private static Image muzzleImage;
   private static Image bombImage;
   private static Image beamImage;
   private static Image endBackground;

   // 角色
   private int playerX;
   private int playerY;
   private boolean alive2;

   private int hitCount;
   private int displayWeapon;
   private int combo;

   // 子弹池
   private int[] bulletSlots;
   private int[] bulletX;
   private int[] bulletY;
   private int[] bulletDx;
   private int[] bulletDy;
   private boolean[] bulletActive;
   private int[] bulletKind;

   private int bombY;

   // 敌机数据
   private boolean[] active;
   private int[] enemyType2;
   private int[] enemyX2;
   private int[] enemyY2;
   private int[] enemyWidth;
   private int[] enemyHeight;
   private int[] bulletSize;
   private int stageNumber;
   private boolean bossActive;
   private int[] menuItemWidths;
   private int menuItemCount;
   private boolean allClear;
   private boolean gameOver;

   private void drawPlayer2(Graphics g) {
      // hitCount doubles as the puff animation frame and is drawn only for values 0 to 20.
      if (hitCount < 21) {
         drawPuff(g, hitCount, playerX, playerY);
      }
   }

   // ==========================================================================
   // 子弹发射 —— 从对象池中找一个空闲子弹槽位激活
   // ==========================================================================
   private void spawnBullet(int kind, int dx, int dy) {
      // No bullet is created while the player is down.
      if (!alive2) return;
      // Takes the first free slot. When every slot is in use the shot is silently dropped.
      for (int j = 0; j < bulletSlots.length; j++) {
         if (!bulletActive[j]) {
            bulletActive[j] = true;
            bulletKind[j] = 1;
            // Stored in tenths of a pixel. Example: playerX 120 is stored as 1200.
            bulletX[j] = 10 * playerX;
            bulletY[j] = 10 * playerY;
            bulletDx[j] = dx;
            bulletDy[j] = dy;
            return;
         }
      }
   }

   /**
    * Same as spawnBullet, but the caller gives the kind and the start position in pixels.
    */
   private void spawnBulletKind(int kind, int dx, int dy, int x, int y) {
      if (!alive2) return;
      for (int j = 0; j < bulletSlots.length; j++) {
         if (!bulletActive[j]) {
            bulletActive[j] = true;
            bulletKind[j] = kind;
            bulletX[j] = x * 10;
            bulletY[j] = y * 10;
            bulletDx[j] = dx;
            bulletDy[j] = dy;
            return;
         }
      }
   }

   private void updateCombat(Graphics g) {
      int i;
      int j;
      // 玩家子弹：激光（type==2）持续开火
      if (displayWeapon == 2 && alive2) {
         for (i = 0; i < 20; i++) {
            // The laser hits an enemy whose centre is within half its width plus 4 px of the
            // player's column, and which is at or above the player. The lower bound lets enemies
            // still partly above the top edge be hit.
            if (active[i] && enemyType2[i] != 0 && enemyY2[i] <= playerY && enemyY2[i] >= -(enemyWidth[i] >> 1) - 4
                    && Math.abs(playerX - enemyX2[i]) <= (enemyWidth[i] >> 1) + 4) {
               // bombY is the laser length in pixels. With several enemies in the beam, the last
               // matching slot index wins, not the nearest. A boss hit below overrides it.
               // Example: playerY 280, enemy at y 80, bombY 200.
               bombY = playerY - enemyY2[i];
               // Laser damage per frame equals combo. An enemy is retired only on a frame after
               // its value has already dropped below zero, so it takes one more hit at 0.
               if (bulletSize[i] < 0) {
                  renderAndRetire(i);
               } else {
                  bulletSize[i] -= combo;
               }
            }
         }
         // BOSS 检测激光
         if (state != null && state.alive && Math.abs(playerX - state.x) <= hitRangeX[stageNumber] && state.y <= playerY) {
            bombY = playerY - state.y;
            state.damage(combo);     // BOSS受激光伤害
            if (state.canFlash) {
               state.flashing = true;
            }
         }
      }
      // 子弹与敌机、BOSS 的碰撞
      for (i = 0; i < bulletSlots.length; i++) {
         if (!bulletActive[i]) {
            continue;
         }

         switch (bulletKind[i]) {
            case 3:
               // This kind gets a wider margin than the others (x from -10 to 250). Leaving the
               // screen clears the slot, but collision still runs this frame.
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < -10 || bulletX[i] / 10 > 250) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!active[j] || enemyType2[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX2[j]) <=
                          (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY2[j]) <=
                          (enemyHeight[j] >> 1)) {
                     bulletActive[i] = false;
                     // The check comes before the subtraction, so an enemy at exactly 0 survives
                     // this hit and is retired on the next one.
                     if (bulletSize[j] <= 0) {
                        renderAndRetire(j);
                     } else {
                        bulletSize[j] -= 30;
                     }
                  }
               }

               // BOSS 命中
               if (state != null && state.alive
                       && Math.abs(bulletX[i] / 10 - state.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - state.y) <= angleTable[stageNumber]) {
                  bulletActive[i] = false;
                  state.damage(60);
                  if (state.canFlash) {
                     state.flashing = true;
                  }
               }
               break;

            case 1:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!active[j] || enemyType2[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX2[j]) <=
                          (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY2[j]) <=
                          (enemyHeight[j] >> 1)) {
                     bulletActive[i] = false;
                     if (bulletSize[j] <= 0) {
                        renderAndRetire(j);
                     } else {
                        bulletSize[j] -= 6;
                     }
                  }
               }

               // BOSS 命中
               if (state != null && state.alive
                       && Math.abs(bulletX[i] / 10 - state.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - state.y) <= angleTable[stageNumber]) {
                  bulletActive[i] = false;
                  state.damage(6);
                  if (state.canFlash) {
                     state.flashing = true;
                  }
               }
               break;
            case 10:
            case 11:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!active[j] || enemyType2[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX2[j]) <= (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY2[j]) <= (enemyHeight[j] >> 1)) {
                     bulletActive[i] = false;
                     if (bulletSize[j] <= 0) {
                        renderAndRetire(j);
                     } else {
                        bulletSize[j] -= 6;
                     }
                  }
               }

               // BOSS 命中
               if (state != null && state.alive
                       && Math.abs(bulletX[i] / 10 - state.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - state.y) <= angleTable[stageNumber]) {
                  bulletActive[i] = false;
                  state.damage(6);
                  if (state.canFlash) {
                     state.flashing = true;
                  }
               }
               break;
            case 0:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!active[j] || enemyType2[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX2[j]) <=
                          (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY2[j]) <=
                          (enemyHeight[j] >> 1)) {
                     bulletActive[i] = false;
                     if (bulletSize[j] <= 0) {
                        renderAndRetire(j);
                     } else {
                        bulletSize[j] -= 6;
                     }
                  }
               }

               // BOSS 命中
               if (state != null && state.alive
                       && Math.abs(bulletX[i] / 10 - state.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - state.y) <= angleTable[stageNumber]) {
                  bulletActive[i] = false;
                  state.damage(6);
                  if (state.canFlash) {
                     state.flashing = true;
                  }
               }
               break;

            // 穿透：命中后子弹不消失
            case 4:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!active[j] || enemyType2[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX2[j]) <=
                          (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY2[j]) <=
                          (enemyHeight[j] >> 1)) {
                     if (bulletSize[j] <= 0) {
                        renderAndRetire(j);
                     } else {
                        bulletSize[j] -= 15;
                     }
                  }
               }

               // BOSS 命中
               if (state != null && state.alive
                       && Math.abs(bulletX[i] / 10 - state.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - state.y) <= angleTable[stageNumber]) {
                  state.damage(60);
                  if (state.canFlash) {
                     state.flashing = true;
                  }
               }
               break;

            // 全屏伤害
            case 5:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               // Damages every live enemy every frame, wherever it is, by 30.
               for (j = 0; j < 20; j++) {
                  if (active[j] && enemyType2[j] != 0) {
                     if (bulletSize[j] <= 0) {
                        renderAndRetire(j);
                     } else {
                        bulletSize[j] -= 30;
                     }
                  }

                  // BOSS 范围伤害
                  if (state != null && state.alive
                          && Math.abs(bulletY[i] / 10 - state.y) <= hitRangeX[stageNumber] + 50) {
                     if (frameCount % 5 == 0) {
                        state.damage(3);   // 间隔伤害
                     }
                     if (frameCount % 2 == 0 && state.canFlash) {
                        state.flashing = true;
                     }
                  }
               }

               break;

         }
      }

      // --- 绘制激光（光束模式）到Canvas ---
      if (displayWeapon == 2 && alive2) {
         // The beam is drawn in 10 px segments, one short of the full length. Example: bombY 200
         // gives 19 segments stacked upward from the player.
         int count = bombY / 10 - 1;
         for (i = 0; i < count; i++) {
            // frameCount % 4 < 2 switches animation frame every two frames. combo 1 to 4 picks
            // both the beam image and its clip width. Any other combo draws no beam, though it
            // still sets the damage above.
            if (frameCount % 4 < 2) {
               switch (combo) {
                  case 1:
                     // Clip to one frame's width, then shift the image left by that width in the
                     // other branch, so the second frame of the strip shows through.
                     g.setClip(playerX - 1, -10, 3, playerY + 5);
                     g.drawImage(bulletImages[0], playerX - 1, playerY - 10 * (i + 1), 20);
                     break;
                  case 2:
                     g.setClip(playerX - 2, -10, 5, playerY + 5);
                     g.drawImage(bulletImages[1], playerX - 2, playerY - 10 * (i + 1), 20);
                     break;
                  case 3:
                     g.setClip(playerX - 4, -10, 8, playerY + 5);
                     g.drawImage(bulletImages[2], playerX - 4, playerY - 10 * (i + 1), 20);
                     break;
                  case 4:
                     g.setClip(playerX - 6, -10, 12, playerY + 5);
                     g.drawImage(bulletImages[3], playerX - 6, playerY - 10 * (i + 1), 20);
                     break;
               }
            } else {
               switch (combo) {
                  case 1:
                     g.setClip(playerX - 1, -10, 3, playerY + 5);
                     g.drawImage(bulletImages[0], playerX - 1 - 3, playerY - 10 * (i + 1), 20);
                     break;
                  case 2:
                     g.setClip(playerX - 2, -10, 5, playerY + 5);
                     g.drawImage(bulletImages[1], playerX - 2 - 5, playerY - 10 * (i + 1), 20);
                     break;
                  case 3:
                     g.setClip(playerX - 4, -10, 8, playerY + 5);
                     g.drawImage(bulletImages[2], playerX - 4 - 8, playerY - 10 * (i + 1), 20);
                     break;
                  case 4:
                     g.setClip(playerX - 6, -10, 12, playerY + 5);
                     g.drawImage(bulletImages[3], playerX - 6 - 12, playerY - 10 * (i + 1), 20);
                     break;
               }

            }
         }
         // The screen is assumed to be 240×320. The clip must be reset before anchor 3
         // (HCENTER|VCENTER) draws, or the muzzle would be cut by the last segment's clip.
         g.setClip(0, 0, 240, 320);
         if (frameCount % 4 < 2) {
            g.drawImage(muzzleImage, playerX, playerY - count * 10 - 5, 3);
         }
      }

      // 遍历子弹池中的所有子弹
      for (i = 0; i < bulletSlots.length; i++) {
         if (!bulletActive[i]) {
            continue;
         }
         switch (bulletKind[i]) {
            case 0:
               // Anchor 20 is TOP|LEFT. Each clip shows one cell of a sprite strip. This kind
               // shows the cell at offset 0 and kind 1 below shows the cell 12 px to the right.
               g.setClip(bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, 12, 11);
               g.drawImage(bulletImage2, bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, 20);
               break;
            case 1:
               g.setClip(bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, 12, 11);
               g.drawImage(bulletImage2, bulletX[i] / 10 - 18, bulletY[i] / 10 - 5, 20);
               break;
            case 10:
            case 11:
               g.setClip(bulletX[i] / 10 - 2, bulletY[i] / 10 - 7, 5, 14);
               // 两帧交替
               if (frameCount % 4 < 2) {
                  g.drawImage(mineImage, bulletX[i] / 10 - 2, bulletY[i] / 10 - 7, 20);
               } else {
                  g.drawImage(mineImage, bulletX[i] / 10 - 2 - 5, bulletY[i] / 10 - 7, 20);
               }
               break;
            case 4:
               // 根据方向选择动画帧
               if (bulletDx[i] == 0 && bulletDy[i] < 0) {
                  if (frameCount % 4 < 2) {
                     g.setClip(bulletX[i] / 10 - 24, bulletY[i] / 10 - 37, 48, 74);
                     g.drawImage(beamImage, bulletX[i] / 10 - 24, bulletY[i] / 10 - 37, 20);
                  } else {
                     g.setClip(bulletX[i] / 10 - 24, bulletY[i] / 10 - 37, 38, 74);
                     g.drawImage(beamImage, bulletX[i] / 10 - 24 - 103, bulletY[i] / 10 - 37, 20);
                  }
               }
               if (bulletDx[i] < 0 && bulletDy[i] < 0) {
                  g.setClip(bulletX[i] / 10 - 14, bulletY[i] / 10 - 10, 28, 21);
                  g.drawImage(beamImage, bulletX[i] / 10 - 48 - 14, bulletY[i] / 10 - 10, 20);
               }
               if (bulletDx[i] > 0 && bulletDy[i] < 0) {
                  g.setClip(bulletX[i] / 10 - 14, bulletY[i] / 10 - 10, 28, 21);
                  g.drawImage(beamImage, bulletX[i] / 10 - 48 - 28 - 14, bulletY[i] / 10 - 10, 20);
               }
               if (bulletDx[i] == 0 && bulletDy[i] > 0) {
                  g.setClip(bulletX[i] / 10 - 5, bulletY[i] / 10 - 15, 10, 30);
                  g.drawImage(beamImage, bulletX[i] / 10 - 48 - 5, bulletY[i] / 10 - 74 + 15, 20);
               }
               if (bulletDx[i] < 0 && bulletDy[i] > 0) {
                  g.setClip(bulletX[i] / 10 - 14, bulletY[i] / 10 - 10, 28, 21);
                  g.drawImage(beamImage, bulletX[i] / 10 - 48 - 14, bulletY[i] / 10 - 10 - 21, 20);
               }
               if (bulletDx[i] > 0 && bulletDy[i] > 0) {
                  g.setClip(bulletX[i] / 10 - 14, bulletY[i] / 10 - 10, 28, 21);
                  g.drawImage(beamImage, bulletX[i] / 10 - 48 - 28 - 14, bulletY[i] / 10 - 10 - 21, 20);
               }
               break;
            case 5:
               g.setClip(0, 0, 240, 320);
               if (frameCount % 4 < 2) {
                  // Drawn centred and 120 px either side of the bullet position, alternating every
                  // two frames.
                  g.drawImage(endBackground, bulletX[i] / 10 + 120, bulletY[i] / 10, 3);
               } else {
                  g.drawImage(endBackground, bulletX[i] / 10 - 120, bulletY[i] / 10, 3);
               }
               break;
            case 3:
               g.setClip(bulletX[i] / 10 - 18, bulletY[i] / 10 - 18, 37, 37);
               // 根据方向选择动画帧
               if (Math.abs(bulletDx[i]) > bulletDy[i] && bulletDx[i] < 0) {
                  g.drawImage(bombImage, bulletX[i] / 10 - 18, bulletY[i] / 10 - 18, 20);
               }
               if (Math.abs(bulletDx[i]) > bulletDy[i] && bulletDx[i] > 0) {
                  g.drawImage(bombImage, bulletX[i] / 10 - 37 - 18, bulletY[i] / 10 - 18, 20);
               }
               if (bulletDx[i] == 0) {
                  g.drawImage(bombImage, bulletX[i] / 10 - 74 - 18, bulletY[i] / 10 - 18, 20);
               }
               break;
         }
      }
      // Resets the clip so later drawing is not cut by the last bullet's clip.
      g.setClip(0, 0, 240, 320);
   }

   // 首次调用时载入关卡脚本，之后每次调用执行脚本的下一步
   private void runScript() {
      // The first call for a stage only loads its spawn table and sets bossActive; it spawns
      // nothing. An unknown stageNumber leaves the table null and bossActive false, so every call
      // repeats this branch.
      if (!bossActive) {
         switch (stageNumber) {
            case 0:
               // One entry is consumed per later call and passed to spawnWave.
               menuItemWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                       0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0,
                       0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
               bossActive = true;
               return;
            case 1:
               menuItemWidths = new int[]{16, 0, 2, 0, 3, 0, 0, 0, 5, 0, 2, 0, 0, 0, 2, 0, 0, 13, 0, 0, 0, 2, 0, 0, 14, 0, 0,
                       0, 0, 2, 5, 0, 0, 15, 0, 0, 2, 0, 0, 6, 0, 0, 2, 0, 3, 0, 0, 0, 2, 0, 5, 0, 0, 0, 2, 0, 0,
                       13, 0, 0, 0, 2, 0, 0, 14, 0, 0, 0, 0, 2, 5, 0, 0, 15, 0, 0, 6, 0, 0, 0, 0};
               bossActive = true;
               return;
            case 2:
               menuItemWidths = new int[]{16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 6, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0,
                       0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 6,
                       0, 0, 4, 0, 0, 2, 0, 0, 6, 0, 0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0};

               bossActive = true;
               return;
            case 3:
               menuItemWidths = new int[]{16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 4, 0, 0, 4, 0, 0, 2, 0, 0, 8, 0,
                       0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 4, 0,
                       0, 7, 0, 0, 2, 0, 0, 8, 0, 0, 2, 5, 0, 0, 4, 0, 0, 9, 9, 9, 0, 0};
               bossActive = true;
               return;
            case 4:
               menuItemWidths = new int[]{16, 0, 11, 0, 4, 0, 0, 11, 0, 0, 5, 0, 0, 0, 11, 0, 0, 4, 0, 0, 5, 0, 0, 11, 0, 0,
                       2, 0, 0, 4, 0, 0, 0, 10, 0, 0, 2, 0, 0, 6, 10, 0, 5, 0, 0, 0, 11, 0, 0, 0, 5, 0, 0, 0, 11,
                       0, 0, 2, 0, 0, 4, 0, 0, 10, 0, 0, 0, 0, 10, 0, 11, 0, 0, 4, 0, 0, 6, 6, 6, 0, 0};
               bossActive = true;
               return;
         }
         menuItemWidths = null;
         return;
      } else {
         // menuItemCount is not reset here. It must be a valid index into the table just loaded.
         int n = menuItemWidths[menuItemCount];
         spawnWave(n);
         // After the last entry the index stays put, so each further call passes that same last
         // entry to spawnWave again.
         if (menuItemCount < menuItemWidths.length - 1) {
            menuItemCount++;
            return;
         } else {
            // allClear is set only once the table is exhausted, no boss object exists, and the
            // game is not over.
            if (state != null || gameOver) {
               return;
            } else {
               allClear = true;
            }
         }

      }
   }
}
