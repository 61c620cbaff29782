-- Stand-in for the school backend used by the tests and the example run: seed data (dates relative to today).
-- Guardians: 100001 has one student (200001, who owes); 100002 has three (200002-200004, none owe);
-- 100003 is an admin (tipo 1) with one student (200005, owes nothing).
INSERT INTO apoderado VALUES
 ('100001', '40000001', 'Rosa', 'Quispe Huaman', 'apo001', '0', NULL),
 ('100002', '40000002', 'Carlos', 'Mendoza Rios', 'apo002', '0', 'token-apoderado-100002'),
 ('100003', '40000003', 'Lucia', 'Torres Vega', 'admin003', '1', NULL);

INSERT INTO alumno VALUES
 ('200001', '70000001', 'Miguel Angel', 'Quispe Flores', 'alu001', '100001', DATE '2010-04-12', 'M',
  'Av. Los Olivos 123', 'Lima', '987654321', 'miguel.quispe@correo.example', NULL),
 ('200002', '70000002', 'Ana Sofia', 'Mendoza Paredes', 'alu002', '100002', DATE '2014-09-03', 'F',
  'Jr. Las Flores 456', 'Arequipa', '987000111', 'ana.mendoza@correo.example', 'token-alumno-200002'),
 ('200003', '70000003', 'Diego', 'Mendoza Paredes', 'alu003', '100002', DATE '2016-01-20', 'M',
  'Jr. Las Flores 456', 'Arequipa', '987000222', 'diego.mendoza@correo.example', NULL),
 ('200004', '70000004', 'Valeria', 'Mendoza Paredes', 'alu004', '100002', DATE '2012-11-30', 'F',
  'Jr. Las Flores 456', 'Arequipa', '987000333', 'valeria.mendoza@correo.example', NULL),
 ('200005', '70000005', 'Jorge Luis', 'Torres Castillo', 'alu005', '100003', DATE '2009-06-15', 'M',
  'Calle Real 789', 'Cusco', '986555444', 'jorge.torres@correo.example', NULL);

-- Enrolments: estado 'SI' is the active one
INSERT INTO matricula VALUES
 (501, '200001', 'SECUNDARIA', '2do', 'A', DATEADD('DAY', -100, CURRENT_DATE), 'SI'),
 (502, '200001', 'SECUNDARIA', '1ro', 'A', DATEADD('DAY', -465, CURRENT_DATE), 'NO'),
 (503, '200002', 'PRIMARIA', '5to', 'B', DATEADD('DAY', -100, CURRENT_DATE), 'SI'),
 (504, '200002', 'PRIMARIA', '4to', 'B', DATEADD('DAY', -465, CURRENT_DATE), 'NO'),
 (505, '200003', 'PRIMARIA', '3ro', 'A', DATEADD('DAY', -100, CURRENT_DATE), 'SI'),
 (506, '200004', 'SECUNDARIA', '1ro', 'A', DATEADD('DAY', -100, CURRENT_DATE), 'SI'),
 (507, '200005', 'SECUNDARIA', '4to', 'B', DATEADD('DAY', -100, CURRENT_DATE), 'SI');

-- Grades (four bimesters); enrolments 504 and 506 have none
INSERT INTO nota VALUES
 (501, 'Matematica', 14, 15, 13, 16), (501, 'Comunicacion', 16, 17, 15, 17), (501, 'Ciencia y Tecnologia', 12, 13, 14, 15),
 (502, 'Matematica', 13, 14, 14, 15), (502, 'Comunicacion', 15, 15, 16, 16),
 (503, 'Matematica', 18, 17, 19, 18), (503, 'Comunicacion', 17, 18, 18, 19), (503, 'Personal Social', 16, 17, 17, 18),
 (505, 'Matematica', 15, 16, 16, 17), (505, 'Comunicacion', 14, 15, 15, 16),
 (507, 'Matematica', 17, 16, 18, 17), (507, 'Historia', 15, 16, 16, 17);

-- Instalments. 200001: two paid, one partly paid and overdue, one overdue, two to come (owes 265.00 + 360.00 = 625.00)
INSERT INTO cuota VALUES
 (1, '200001', 'MATRICULA', DATEADD('DAY', -90, CURRENT_DATE), 200.00, 0),
 (2, '200001', 'PENSION 1', DATEADD('DAY', -60, CURRENT_DATE), 350.00, 0),
 (3, '200001', 'PENSION 2', DATEADD('DAY', -30, CURRENT_DATE), 350.00, 15.00),
 (4, '200001', 'PENSION 3', DATEADD('DAY', -10, CURRENT_DATE), 350.00, 10.00),
 (5, '200001', 'PENSION 4', DATEADD('DAY', 20, CURRENT_DATE), 350.00, 0),
 (6, '200001', 'PENSION 5', DATEADD('DAY', 50, CURRENT_DATE), 350.00, 0),
 (7, '200002', 'MATRICULA', DATEADD('DAY', -90, CURRENT_DATE), 300.00, 0),
 (8, '200002', 'PENSION 1', DATEADD('DAY', -60, CURRENT_DATE), 300.00, 0),
 (9, '200002', 'PENSION 2', DATEADD('DAY', -30, CURRENT_DATE), 300.00, 0),
 (10, '200002', 'PENSION 3', DATEADD('DAY', 20, CURRENT_DATE), 300.00, 0),
 (11, '200003', 'MATRICULA', DATEADD('DAY', -90, CURRENT_DATE), 300.00, 0),
 (12, '200003', 'PENSION 1', DATEADD('DAY', 20, CURRENT_DATE), 300.00, 0),
 (13, '200004', 'MATRICULA', DATEADD('DAY', -90, CURRENT_DATE), 300.00, 0),
 (14, '200004', 'PENSION 1', DATEADD('DAY', 20, CURRENT_DATE), 300.00, 0),
 (15, '200005', 'MATRICULA', DATEADD('DAY', -90, CURRENT_DATE), 250.00, 0),
 (16, '200005', 'PENSION 1', DATEADD('DAY', -30, CURRENT_DATE), 320.00, 0),
 (17, '200005', 'PENSION 2', DATEADD('DAY', 25, CURRENT_DATE), 320.00, 0);

INSERT INTO recibo VALUES
 ('B001-000101', '200001', DATEADD('DAY', -88, CURRENT_DATE), 'OP-458712'),
 ('B001-000102', '200001', DATEADD('DAY', -58, CURRENT_DATE), 'OP-459030'),
 ('B001-000103', '200001', DATEADD('DAY', -25, CURRENT_DATE), 'OP-460115'),
 ('B001-000104', '200002', DATEADD('DAY', -85, CURRENT_DATE), 'OP-458801'),
 ('B001-000105', '200002', DATEADD('DAY', -28, CURRENT_DATE), 'OP-460002'),
 ('B001-000106', '200003', DATEADD('DAY', -85, CURRENT_DATE), 'OP-458802'),
 ('B001-000107', '200004', DATEADD('DAY', -85, CURRENT_DATE), 'OP-458803'),
 ('B001-000108', '200005', DATEADD('DAY', -89, CURRENT_DATE), 'OP-458650'),
 ('B001-000109', '200005', DATEADD('DAY', -29, CURRENT_DATE), 'OP-459990');

INSERT INTO recibo_detalle VALUES
 ('B001-000101', 1, 200.00), ('B001-000102', 2, 350.00), ('B001-000103', 3, 100.00),
 ('B001-000104', 7, 300.00), ('B001-000104', 8, 300.00), ('B001-000105', 9, 300.00),
 ('B001-000106', 11, 300.00), ('B001-000107', 13, 300.00),
 ('B001-000108', 15, 250.00), ('B001-000109', 16, 320.00);

INSERT INTO asistencia VALUES
 (1, '200001', DATEADD('DAY', -3, CURRENT_DATE), TIME '07:42:00', 'A', 'Puntual', 'Ingreso por puerta principal'),
 (2, '200001', DATEADD('DAY', -2, CURRENT_DATE), TIME '08:12:00', 'T', 'Llego tarde', 'Tardanza de 12 minutos'),
 (3, '200001', DATEADD('DAY', -1, CURRENT_DATE), NULL, 'F', 'Inasistencia', 'Sin justificar'),
 (4, '200002', DATEADD('DAY', -2, CURRENT_DATE), TIME '07:35:00', 'A', 'Puntual', 'Ingreso por puerta principal'),
 (5, '200002', DATEADD('DAY', -1, CURRENT_DATE), TIME '08:05:00', 'T', 'Llego tarde', 'Tardanza de 5 minutos'),
 (6, '200005', DATEADD('DAY', -1, CURRENT_DATE), TIME '07:50:00', 'A', 'Puntual', 'Ingreso por puerta lateral');

INSERT INTO justificacion VALUES
 (301, '200001', DATEADD('DAY', -20, CURRENT_DATE), 'Cita medica en el centro de salud'),
 (302, '200001', DATEADD('DAY', -8, CURRENT_DATE), 'Viaje familiar por motivo de salud'),
 (303, '200002', DATEADD('DAY', -15, CURRENT_DATE), 'Descanso medico por gripe');

INSERT INTO citacion VALUES
 (401, '200001', DATEADD('DAY', 3, CURRENT_DATE), 'Reunion con el tutor por rendimiento academico'),
 (402, '200001', DATEADD('DAY', -12, CURRENT_DATE), 'Entrevista con psicologia'),
 (403, '200002', DATEADD('DAY', 5, CURRENT_DATE), 'Reunion de padres de familia');

INSERT INTO merito VALUES
 (1, '200001', 'Primer puesto en olimpiada de matematica', DATEADD('DAY', -40, CURRENT_DATE), 5, '2do SECUNDARIA A', 'M'),
 (2, '200001', 'Uso de celular en clase', DATEADD('DAY', -15, CURRENT_DATE), 2, '2do SECUNDARIA A', 'D'),
 (3, '200002', 'Apoyo en la feria de ciencias', DATEADD('DAY', -20, CURRENT_DATE), 3, '5to PRIMARIA B', 'M'),
 (4, '200005', 'Delegado de aula', DATEADD('DAY', -50, CURRENT_DATE), 4, '4to SECUNDARIA B', 'M');

-- Suggestions get ids 1..4 in this order; estado '0' means withdrawn (not listed)
INSERT INTO sugerencia (id_alumno, sugerencias, fechahora, estado) VALUES
 ('200001', 'Mas talleres de robotica por la tarde', DATEADD('DAY', -7, LOCALTIMESTAMP(0)), '1'),
 ('200001', 'Mejorar la iluminacion del patio', DATEADD('DAY', -3, LOCALTIMESTAMP(0)), '1'),
 ('200001', 'Sugerencia retirada', DATEADD('DAY', -5, LOCALTIMESTAMP(0)), '0'),
 ('200002', 'Agregar libros de cuentos a la biblioteca', DATEADD('DAY', -2, LOCALTIMESTAMP(0)), '1');

INSERT INTO app_version VALUES
 ('1.2.9', 'ACTIVO', 'Bienvenido(a), version 1.2.9 vigente'),
 ('1.1.0', 'INACTIVO', 'Version 1.1.0 desactivada, actualice la aplicacion');

INSERT INTO app_imagen VALUES
 (1, 'https://www.colegio-app.example/elpre/img/slide1.png', 'Bienvenidos al nuevo año escolar'),
 (2, 'https://www.colegio-app.example/elpre/img/slide2.png', 'Matriculas abiertas'),
 (3, 'https://www.colegio-app.example/elpre/img/slide3.png', 'Feria de ciencias');

INSERT INTO configuracion VALUES ('https://www.facebook.com/colegio.ejemplo');
