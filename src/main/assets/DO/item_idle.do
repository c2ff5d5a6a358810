# soft glow around an item, reborn until the item is removed
texture /DO/particle_idle.png
count 4
life 900
speed 15
size 0.3
loop 1
