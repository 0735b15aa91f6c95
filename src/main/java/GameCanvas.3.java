import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

// Canvas para jogabilidade do jogador e estado de jogo
public final class GameCanvas
	extends Canvas
	implements Runnable {

	private final Font font = Font.getFont(64, 0, 8);

	// --- Estados do Jogo e Navegação ---
	private GameState state;

	// --- Recursos e Configurações Visuais ---
	private Image background = null;
	private Image image;

	private int baseY;
	private int bossX;
	private int playerX;
	private int playerY;

	private int bulletXs2[];
	private int bulletYs2[];

	// --- Estado do Jogador e Jogo ---
	private boolean alive2;
	private int hitCount;
	private int bulletDelay;
	private int lives;
	private int baseIndex;
	private int animationTick;

	private int blinkTimer;

	private int displayWeapon;
	private int combo;

	 private int bulletSlots[];
	 private int bulletX[];
		private int bulletY[];
		private int bulletDx[];
		private int bulletDy[];
		private int bulletKind[];

		private int cameraX;
		private int cameraY;
		private int bombY;
	

	// Atualiza o estado do jogo a cada quadro
	private void updateGame() {
	// Renascimento do jogador e cooldowns
	if (!this.alive2 && this.hitCount >= 40 && this.lives > 0) {
		// Respawn needs the player dead, hitCount of at least 40 and a life left. It grants 60
		// updates of blinking and 20 of shot delay.
		this.alive2 = true;
		this.hitCount = 0;
		this.baseIndex = this.baseY;
		this.blinkTimer = 60;
		this.bulletDelay = 20;
		this.playerX = 120;
		this.playerY = 340;
	}
	if (this.bulletDelay > 0) {
		this.bulletDelay--;
	}
	if (this.blinkTimer > 0) {
		this.blinkTimer--;
	}

	// Disparo do jogador
		this.cameraX--;
		// cameraX is the player's shot cooldown: a reload of 5 fires every 6th update (4, 3, 2, 1,
		// 0, -1), a reload of 4 every 5th and a reload of 1 every 2nd.
		if (this.cameraX < 0) {
			switch (this.displayWeapon) {
				case 0: // balas
				switch (combo) {
					case 1:
						this.spawnBulletKind(0, 0, -80, this.playerX, this.playerY - 6);
						this.cameraX = 5;
						break;
					case 2:
						this.spawnBulletKind(0, 0, -80, this.playerX - 4, this.playerY - 6);
						this.spawnBulletKind(0, 0, -80, this.playerX + 4, this.playerY - 6);
						this.cameraX = 5;
						break;
					case 3:
						this.spawnBulletKind(0, 0, -80, this.playerX, this.playerY - 6);
						this.spawnBulletKind(0, 0, -80, this.playerX - 8, this.playerY - 6);
						this.spawnBulletKind(0, 0, -80, this.playerX + 8, this.playerY - 6);
						this.cameraX = 5;
						break;
					case 4:
						this.spawnBulletKind(0, 0, -90, this.playerX, this.playerY - 6);
						this.spawnBulletKind(0, 0, -90, this.playerX - 8, this.playerY - 4);
						this.spawnBulletKind(0, 0, -90, this.playerX + 8, this.playerY - 4);
						this.cameraX = 4;
						break;
					}
					break;
				case 1:
					switch (combo) {
						case 1:
							this.spawnBullet(1, -10, -110);
							this.spawnBullet(1, 10, -110);
							break;
						case 2:
							this.spawnBullet(1, 0, -120);
							this.spawnBullet(1, -20, -110);
							this.spawnBullet(1, 20, -110);
							break;
						case 3:
							this.spawnBullet(1, -10, -110);
							this.spawnBullet(1, 10, -110);
							this.spawnBullet(1, -30, -100);
							this.spawnBullet(1, 30, -100);
							break;
						case 4:
							this.spawnBullet(1, 0, -120);
							this.spawnBullet(1, -20, -110);
							this.spawnBullet(1, 20, -110);
							this.spawnBullet(1, -40, -100);
							this.spawnBullet(1, 40, -100);
							break;
					}
					this.cameraX = 5;
					break;
				case 2: // bombs
					this.bombY = this.playerY+40;
					this.cameraX = 1;
					break;
			}
		}

		// Disparo inimigo
		if (this.cameraY > 0)
			this.cameraY--;
		// Enemies fire every 30 updates. bulletXs2 and bulletYs2 need at least two entries.
		if (this.cameraY == 0) {
			// tiros partem das posições 0 e 1 com leve separação
			spawnBulletKind(10, -5, -50, bulletXs2[0], bulletYs2[0]);
			spawnBulletKind(10, 5, -50, bulletXs2[1], bulletYs2[1]);
			this.cameraY = 30;
		}

		// Atualiza balas com padrões
		for (int i = 0; i < bulletSlots.length; i++) {
			int k = bulletKind[i];
			if (k == 3) {
				// Kind 3 bullets reverse horizontal direction whenever bossX is a multiple of 8,
				// so while bossX stays at 0 they flip on every update.
				if ((this.bossX % 8) == 0) bulletDx[i] = -bulletDx[i]; // ziguezague
			}
			bulletX[i] += bulletDx[i];
			bulletY[i] += bulletDy[i];
		}

		// Holding the tick at 1 keeps baseIndex at baseY, the value restored on respawn.
		if (this.baseIndex == this.baseY)
			this.animationTick = 1;
		// baseIndex advances once animationTick reaches 640, since 640 / 40 = 16 > 15.
		if (this.animationTick / 40 > 15) {
			this.baseIndex++;
			this.animationTick = 1;
		}

		// bossX advances only once it is positive.
		if (this.bossX > 0)
			this.bossX++;

}

}
