# burst when an item appears
texture /DO/particle_new.png
count 8
life 400
speed 60
size 0.3
loop 0
