-- Stand-in for the school backend used by the tests and the example run: tables of the H2 database.
CREATE TABLE apoderado (
  id_apoderado VARCHAR(6) PRIMARY KEY, dni VARCHAR(8) NOT NULL UNIQUE, nombres VARCHAR(60) NOT NULL,
  apellidos VARCHAR(60) NOT NULL, password VARCHAR(40) NOT NULL, tipo VARCHAR(1) DEFAULT '0' NOT NULL,
  token VARCHAR(300));
CREATE TABLE alumno (
  id_alumno VARCHAR(6) PRIMARY KEY, dni VARCHAR(8) NOT NULL UNIQUE, nombres VARCHAR(60) NOT NULL,
  apellidos VARCHAR(60) NOT NULL, clave VARCHAR(40) NOT NULL, id_apoderado VARCHAR(6) REFERENCES apoderado,
  fecha_nac DATE, sexo VARCHAR(1), direccion VARCHAR(100), ciudad VARCHAR(40), telefono VARCHAR(15),
  email VARCHAR(60), token VARCHAR(300));
CREATE TABLE matricula (
  id_matricula INT PRIMARY KEY, id_alumno VARCHAR(6) NOT NULL REFERENCES alumno, nivel VARCHAR(20) NOT NULL,
  grado VARCHAR(20) NOT NULL, seccion VARCHAR(2) NOT NULL, fecha DATE NOT NULL, estado VARCHAR(2) NOT NULL);
CREATE TABLE nota (
  id_matricula INT NOT NULL REFERENCES matricula, curso VARCHAR(40) NOT NULL,
  b1 INT, b2 INT, b3 INT, b4 INT);
-- an instalment: what is owed is monto_fijo + mora less what receipt lines paid
CREATE TABLE cuota (
  id_cuota INT PRIMARY KEY, id_alumno VARCHAR(6) NOT NULL REFERENCES alumno, detalle VARCHAR(60) NOT NULL,
  fecha_pago DATE NOT NULL, monto_fijo DECIMAL(10,2) NOT NULL, mora DECIMAL(10,2) DEFAULT 0 NOT NULL);
CREATE TABLE recibo (
  num_recibo VARCHAR(12) PRIMARY KEY, id_alumno VARCHAR(6) NOT NULL REFERENCES alumno,
  fecha_pago DATE NOT NULL, observacion VARCHAR(60));
CREATE TABLE recibo_detalle (
  num_recibo VARCHAR(12) NOT NULL REFERENCES recibo, id_cuota INT NOT NULL REFERENCES cuota,
  importe DECIMAL(10,2) NOT NULL);
CREATE TABLE asistencia (
  id INT PRIMARY KEY, id_alumno VARCHAR(6) NOT NULL REFERENCES alumno, fecha DATE NOT NULL,
  hora_ingreso TIME, estado VARCHAR(1) NOT NULL, observacion VARCHAR(60), detalle VARCHAR(100));
CREATE TABLE justificacion (
  id_justificacion INT PRIMARY KEY, id_alumno VARCHAR(6) NOT NULL REFERENCES alumno, fecha DATE NOT NULL,
  causas VARCHAR(200) NOT NULL);
CREATE TABLE citacion (
  id_citacion INT PRIMARY KEY, id_alumno VARCHAR(6) NOT NULL REFERENCES alumno, fecha DATE NOT NULL,
  citacion VARCHAR(200) NOT NULL);
CREATE TABLE merito (
  id INT PRIMARY KEY, id_alumno VARCHAR(6) NOT NULL REFERENCES alumno, nombre VARCHAR(100) NOT NULL,
  fecha DATE NOT NULL, puntos INT NOT NULL, grado VARCHAR(40), tipo VARCHAR(1) NOT NULL);
CREATE TABLE sugerencia (
  id_sugerencias INT AUTO_INCREMENT PRIMARY KEY, id_alumno VARCHAR(6) NOT NULL, sugerencias VARCHAR(500) NOT NULL,
  fechahora TIMESTAMP NOT NULL, estado VARCHAR(1) DEFAULT '1' NOT NULL);
CREATE TABLE sesion (
  id INT AUTO_INCREMENT PRIMARY KEY, id_persona VARCHAR(6) NOT NULL, fechahora TIMESTAMP NOT NULL,
  version VARCHAR(10), tipo VARCHAR(3));
CREATE TABLE app_version (version VARCHAR(10) PRIMARY KEY, estado VARCHAR(10) NOT NULL, mensaje VARCHAR(200));
CREATE TABLE app_imagen (id INT PRIMARY KEY, link VARCHAR(200) NOT NULL, titulo VARCHAR(100) NOT NULL);
CREATE TABLE configuracion (facebook VARCHAR(200) NOT NULL);
-- each instalment with what its receipt lines paid (adelanto) and what is still owed (saldo)
CREATE VIEW cuota_saldo AS
  SELECT q.id_cuota, q.id_alumno, q.detalle, q.fecha_pago, q.monto_fijo, q.mora,
         COALESCE(p.pagado, 0) AS adelanto, GREATEST(q.monto_fijo + q.mora - COALESCE(p.pagado, 0), 0) AS saldo
  FROM cuota q LEFT JOIN (SELECT id_cuota, SUM(importe) AS pagado FROM recibo_detalle GROUP BY id_cuota) p
    ON p.id_cuota = q.id_cuota;
